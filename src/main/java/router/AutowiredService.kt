package router

import com.alibaba.android.arouter.core.AutowiredServiceImpl

/**
 * The autowiring service that ARouter looks up at /arouter/service/autowired (see the arouter
 * group table): fills a page's @Autowired fields from its extras through the generated
 * `$$ARouter$$Autowired` classes, as ARouter's own service does.
 */
class AutowiredService : AutowiredServiceImpl()
