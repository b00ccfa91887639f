/*
 * Drives the splash ad at cold start. startSplash stores the activity and callback, then takes one
 * of three paths: show at once if an ad is ready, finish at once if the executor reports failure,
 * or fetch and wait. The awaitingFetch flag lets only a fetch started by startSplash end in
 * showing or finishing; a fetch started by requestAd alone just loads. Container teardown runs
 * after a delay.
 */
package cn.zenrevik.tingshu.sv.business.ad.splash.controller

import android.app.Activity
import cn.zenrevik.tingshu.sv.business.ad.splash.SplashCallback
import cn.zenrevik.tingshu.sv.business.ad.splash.SplashAdManager
import cn.zenrevik.tingshu.sv.business.ad.splash.UnionSplashAdExecutor
import com.tencent.component.utils.LogUtil
import com.norratra.ad.TMEAds
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset
import com.lordaren.modular.common.base.util.DelayedTasks
import java.lang.ref.WeakReference
import kotlin.jvm.Volatile

/**
 * 冷启动开屏广告控制器
 */
class ColdBootSplashAdController : BaseSplashAdController() {
    private val fetchListener by lazy { ColdBootFetchListener() }

    /**
     * Marked volatile so a write from one thread is seen by fetch callbacks running on another.
     */
    @Volatile
    private var awaitingFetch = false

    override val logTag: String
        get() = "ColdBootSplashAdController"

    override fun createExecutor(): UnionSplashAdExecutor {
        return UnionSplashAdExecutor(isHotStart = false)
    }

    override fun startSplash(activity: Activity, listener: SplashCallback?) {
        activityRef = WeakReference(activity)
        showListener = ForwardingShowListener(listener)
        if (isAdReady()) {
            showAd()
        } else {
            if (isAdBlocked()) {
                showListener?.onSplashFinish(null)
            } else {
                // Set before loadAd so a callback that fires during the fetch call still sees the
                // wait.
                awaitingFetch = true
                loadAd(fetchListener)
            }
        }
    }

    override fun isSplashAvailable(): Boolean {
        return SplashAdManager.isRewardEnabled(true, true)
    }

    override fun requestAd() {
        loadAd(fetchListener)
    }

    override fun onDestroy() {
        // Teardown is scheduled through DelayedTasks instead of running at once.
        DelayedTasks.runDelayed({
            performDestroy()
        }, 50)
    }

    private fun performDestroy() {
        super.onDestroy()
    }

    override fun isSplashIntervalPassed(): Boolean {
        return TMEAds.checkSplashInterval("YOUR_SPLASH_POS_ID", false)
    }

    /**
     * Depends only on the interval check; whether an ad is ready is not considered here.
     */
    override fun canShowSplash(): Boolean {
        return isSplashIntervalPassed()
    }

    private inner class ColdBootFetchListener : UnionSplashAdExecutor.SplashFetchListener {
        override fun onFetchFailed(errCode: Int) {
            LogUtil.i(logTag, "选单失败 & 原因:$errCode")
            // The flag is cleared before acting, so later callbacks for the same wait do nothing.
            if (awaitingFetch) {
                awaitingFetch = false
                showListener?.onSplashFinish(null)
            }
        }

        override fun onFetched(adAsset: TMEOperSplashAdAsset) {
            LogUtil.i(logTag, "选单成功")
            if (awaitingFetch) {
                awaitingFetch = false
                showAd()
            }
        }
    }
}
