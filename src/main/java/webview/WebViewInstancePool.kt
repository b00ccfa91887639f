/*
 * Abstract pool of pre-created WebView instances; subclasses supply creation, pool size, a name
 * and the isWebViewForbidden flag. Pooling is active only when that flag is true and the pool size
 * is positive; otherwise obtain always builds a fresh instance. On a pool hit, obtain reuses an
 * idle instance and queues a refill for the next main-looper idle moment. schedulePreload then
 * chains background runs, each adding one instance, until needPreloadCount reaches zero. Every
 * instance handed out carries a report recording whether it came from the pool.
 */
package webview

import android.content.Context
import android.content.MutableContextWrapper
import android.os.Looper
import androidx.annotation.MainThread
import app.webview.BackgroundExecutor
import com.tencent.component.utils.LogUtil
import com.tencent.webview.common.pool.WebViewInstanceReport
import webcore.AppContextProvider
import webcore.WebViewInstance
import java.util.concurrent.LinkedBlockingQueue

/**
 * WebView 实例池基类。
 */
abstract class WebViewInstancePool<T : WebViewInstance> {
    private val logTag = "WebViewInstancePool"

    /**
     * A thread-safe queue, because background preload runs add to it while obtain polls on the
     * main thread.
     */
    private val idleInstances = LinkedBlockingQueue<T>()

    abstract val isWebViewForbidden: Boolean

    abstract fun getPoolSize(): Int

    abstract fun getInstanceName(): String

    @MainThread
    abstract fun createInstance(context: MutableContextWrapper): T

    /**
     * 获取一个 WebView 实例：池中有可用实例时直接复用，否则新建。
     */
    @MainThread
    fun obtain(context: Context): T? {
        var instance: T?
        val report = WebViewInstanceReport(getInstanceName())

        // This path bypasses the pool entirely and marks the report with f/h.
        if (!isWebViewForbidden || getPoolSize() <= 0) {
            report.mFromWay = WebViewInstanceReport.f
            report.mLevel = WebViewInstanceReport.h
            LogUtil.g(logTag, "${getInstanceName()}:hit create instance")
            val tmpInstance = createInstance(MutableContextWrapper(context))
            tmpInstance?.setWebViewInstanceReport(report)
            return tmpInstance
        }

        // poll returns null when the pool is empty. A polled instance that is unavailable is
        // dropped and replaced by a freshly created one.
        instance = idleInstances.poll()
        if (instance == null || !instance.isAvailable) {
            report.mFromWay = WebViewInstanceReport.f
            report.mLevel = WebViewInstanceReport.g
            LogUtil.g(logTag, "${getInstanceName()}:miss hit cache instance pool, begin create")
            instance = createInstance(MutableContextWrapper(context))
            instance?.setWebViewInstanceReport(report)
            return instance
        } else {
            // Pooled instances are built on the application context and are rebound here to the
            // caller's context.
            instance.attachContext(context)
            LogUtil.g(logTag, "${getInstanceName()}:hit cache instance pool")
            val queue = Looper.getMainLooper().queue
            // Returning false removes the handler after one run, so each pool hit triggers exactly
            // one refill attempt.
            queue.addIdleHandler {
                schedulePreload()
                false
            }
            report.mFromWay = WebViewInstanceReport.e
            report.mLevel = WebViewInstanceReport.g
            instance?.setWebViewInstanceReport(report)
            return instance
        }
    }

    /**
     * 预加载一个实例到实例池。
     */
    @MainThread
    fun preloadInstance(): T? {
        LogUtil.a(logTag, "${getInstanceName()}: [loadPooledInstance] start. ")
        var instance: T? = null
        if (needPreloadCount() > 0) {
            try {
                // When the flag is false, needPreloadCount already returns 0, so this is a second
                // guard.
                if (!isWebViewForbidden) {
                    LogUtil.l(logTag, "${getInstanceName()}:[loadPooledInstance] isX5WebViewForbidden == true, skip. ")
                    return instance
                }
                val newWebView = newWebView()
                // An unavailable new instance is destroyed and null is returned. That null stops
                // the schedulePreload chain.
                if (!newWebView.isAvailable) {
                    newWebView.destroy()
                    LogUtil.b(logTag, "${getInstanceName()}:[loadPooledInstance] newWebView.isAvailable() == false, forbid pool. ")
                    return null
                }
                idleInstances.add(newWebView)
                LogUtil.g(logTag, "${getInstanceName()}:[loadPooledInstance] success. needPreloadInstanceCount: ${needPreloadCount()}")
                instance = newWebView
            } catch (e: Throwable) {
                LogUtil.c(logTag, "${getInstanceName()}:[loadPooledInstance] when instantiate view: ", e)
            }
        } else {
            LogUtil.g(logTag, "${getInstanceName()}:[loadPooledInstance] no need to preload instance. ")
        }
        return instance
    }

    /**
     * 补充预创建的对象。
     */
    @MainThread
    fun refill() {
        schedulePreload()
    }

    @MainThread
    open fun needPreloadCount(): Int {
        val poolSize = getPoolSize()
        if (!isWebViewForbidden) {
            LogUtil.l(logTag, "${getInstanceName()}: [needPreloadInstanceCount] webViewForbidden == true. ")
            return 0
        }
        // The check uses the raw queue size, which includes unavailable entries. For example,
        // poolSize 3 with 3 queued instances gives 0, even if one of them is unavailable.
        if (idleInstances.size >= poolSize) {
            return 0
        }
        val activePooledView = idleInstances.filter {
            it.isAvailable
        }
        // Example: poolSize 3 with 2 queued instances, 1 of them available, gives 3 - 1 = 2.
        return (poolSize - activePooledView.size)
    }

    @MainThread
    fun schedulePreload() {
        if (needPreloadCount() > 0) {
            BackgroundExecutor.execute(object : Runnable {
                override fun run() {
                    // Each run recomputes the gap and preloads one instance, then requeues itself
                    // if a gap remains. For example, a gap of 2 gives preload, count 1, requeue;
                    // the next run has gap 1, preloads, reaches count 0 and stops.
                    var count = needPreloadCount()
                    // 每次预加载一个，仍有缺口时继续排队
                    if (count > 0 && preloadInstance() != null) {
                        count -= 1
                        if (count > 0) {
                            BackgroundExecutor.execute(this)
                        }
                    }
                }
            })
            LogUtil.g(logTag, "${getInstanceName()}:[schedulePreload] triggered. ")
        } else {
            LogUtil.g(logTag, "${getInstanceName()}:[schedulePreload] no need to preload instance. ")
        }
    }

    /**
     * 默认使用应用 Context 创建实例。
     */
    private fun newWebView(wrapper: MutableContextWrapper = MutableContextWrapper(AppContextProvider.getContext())): T {
        return createInstance(wrapper)
    }
}
