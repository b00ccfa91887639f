/*
 * Registered with ARouter at /base/thread/service, it hands out a shared pool of four scheduled
 * threads through getExecutor. The pool is created on the first call and reused for every later
 * call on the same instance. The companion functions build the pool and a Handler on the main
 * looper.
 */
package app.appbusiness.services

import android.content.Context
import android.os.Handler
import android.os.Looper
import cn.zenrevik.tingshu.sv.common.base.provider.ThreadService
import com.alibaba.android.arouter.facade.annotation.Route
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

@Route(path = "/base/thread/service")
class ThreadServiceImpl : ThreadService {

    private val scheduledExecutor: ScheduledExecutorService by lazy {
        createScheduledExecutor()
    }

    private val mainHandler: Handler by lazy {
        createMainHandler()
    }

    override fun init(context: Context?) {

    }

    /**
     * getExecutor returns this typed as ExecutorService, so callers get no scheduling methods
     * through it.
     */
    private fun getFixedThreadExecutor(): ScheduledExecutorService {
        return scheduledExecutor
    }

    override fun getExecutor(): ExecutorService {
        return getFixedThreadExecutor()
    }

    companion object {
        fun createScheduledExecutor(): ScheduledExecutorService {
            // Keeps four core threads; tasks beyond that wait in the pool's queue.
            return Executors.newScheduledThreadPool(4)
        }

        fun createMainHandler(): Handler {
            return Handler(Looper.getMainLooper())
        }
    }
}
