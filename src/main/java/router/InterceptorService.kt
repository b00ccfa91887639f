package router

import com.alibaba.android.arouter.core.InterceptorServiceImpl

/**
 * The interceptor service that ARouter looks up at /arouter/service/interceptor (see the arouter
 * group table): runs the registered route interceptors before each navigation, as ARouter's own
 * service does.
 */
class InterceptorService : InterceptorServiceImpl()
