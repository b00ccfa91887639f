/*
 * Fetches a splash ad through one executor, shows it on an activity, and reports the result to a
 * SplashCallback. Each subclass supplies the executor and a log tag. requestAd fetches with a
 * default listener that shows the ad as soon as the fetch succeeds, or ends the splash if it
 * fails. activityRef and showListener are read only when showAd runs, so they must be set by then
 * for anything to be shown or reported. The readiness, blocked and destroy calls all go to the
 * same executor.
 */
package cn.zenrevik.tingshu.sv.business.ad.splash.controller

import android.app.Activity
import android.os.Bundle
import cn.zenrevik.tingshu.sv.business.ad.splash.SplashCallback
import cn.zenrevik.tingshu.sv.business.ad.splash.UnionSplashAdExecutor
import com.tencent.component.utils.LogUtil
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset
import contract.SplashControllerContract
import java.lang.ref.WeakReference

/**
 * 开屏广告控制器基类
 *
 * 提供：开屏选单、展示广告、广告状态查询、容器回收
 */
abstract class BaseSplashAdController : SplashControllerContract {
    /**
     * Built on first access by calling the subclass's createExecutor. Every fetch, show, query and
     * teardown in this class uses this one instance.
     */
    val executor: UnionSplashAdExecutor by lazy { createExecutor() }
    private val defaultOperationListener by lazy { DefaultOperationListener() }

    /**
     * The activity is read only when showAd runs, not when this is assigned.
     */
    var activityRef: WeakReference<Activity>? = null
    /**
     * Receives every outcome: a dismiss after a shown splash, or a finish on fetch failure or a
     * false show result.
     */
    var showListener: SplashCallback? = null

    abstract val logTag: String
    abstract fun createExecutor(): UnionSplashAdExecutor

    override fun requestAd() {
        loadAd(defaultOperationListener)
    }

    protected fun loadAd(listener: UnionSplashAdExecutor.SplashFetchListener) {
        // isSplashAvailable is evaluated at each fetch, so its current value goes to the executor
        // every time.
        executor.initAndFetchAd(isSplashAvailable(), listener)
    }

    protected fun showAd() {
        // The activity is held weakly. If it has been collected, nothing is shown and showListener
        // gets neither onSplashDismiss nor onSplashFinish.
        val activity = activityRef?.get()
        activity?.let {
            executor.showSplash(activity = activity,
                listener = object : UnionSplashAdExecutor.SplashResultListener {
                    override fun onSplashResult(show: Boolean, extra: String) {
                        LogUtil.i(logTag, "[onShowChanged] onShow:${show}, extra:${extra}")
                        // show == false means the splash ended or could not be shown, so the
                        // caller is released through onSplashFinish.
                        if (!show) {
                            showListener?.onSplashFinish(null)
                        } else {
                            // A true result is reported as a dismiss, so the caller hears
                            // onSplashDismiss rather than onSplashFinish.
                            showListener?.onSplashDismiss()
                        }
                    }
                })
        }
        if (activity == null) {
            LogUtil.i(logTag, "[showAd] 展示失败，可能Activity被回收了")
        }
    }

    override fun isAdReady(): Boolean {
        return executor.isAdReady()
    }

    override fun isAdCached(): Boolean {
        return executor.isShowing()
    }

    override fun isAdBlocked(): Boolean {
        // Blocked here means the executor has recorded a failed ad.
        return executor.isAdFailed()
    }

    override fun onDestroy() {
        executor.destroySplashAdContainer()
    }

    /**
     * 默认的选单监听器，选单成功后立即展示广告
     */
    private inner class DefaultOperationListener : UnionSplashAdExecutor.SplashFetchListener {
        /**
         * A failed fetch still calls onSplashFinish so the caller never waits for a splash that will
         * not come.
         */
        override fun onFetchFailed(errCode: Int) {
            LogUtil.i(logTag, "选单失败 & 原因:$errCode")
            showListener?.onSplashFinish(null)
        }

        override fun onFetched(adAsset: TMEOperSplashAdAsset) {
            LogUtil.i(logTag, "选单成功")
            // Showing uses whatever activityRef holds when the fetch completes, which may be null.
            showAd()
        }
    }

    /**
     * 转发 SplashCallback
     */
    class ForwardingShowListener(
        private val target: SplashCallback?
    ) : SplashCallback {
        override fun onSplashDismiss() {
            target?.onSplashDismiss()
        }

        override fun onSplashFinish(bundle: Bundle?) {
            target?.onSplashFinish(bundle)
        }
    }
}
