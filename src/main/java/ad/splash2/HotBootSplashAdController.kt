/*
 * Handles hot-start splash ads. It builds a loader flagged as hot, and allows a splash only when
 * the interval check and the reward check both pass. showSplashAd keeps the activity in a weak
 * reference, wraps the callback, then loads an ad. When an ad is fetched, it either routes to the
 * transition page or, if that page is already the held activity, shows the ad.
 */
package ad.splash2

import android.app.Activity
import cn.zenrevik.tingshu.sv.business.ad.splash.SplashAdManager
import cn.zenrevik.tingshu.sv.business.ad.splash.SplashAdTransitionActivity
import cn.zenrevik.tingshu.sv.business.ad.splash.SplashCallback
import com.tencent.component.utils.LogUtil
import com.norratra.ad.TMEAds
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset
import router.Router
import ad.splash.SplashAdExecutor
import java.lang.ref.WeakReference

class HotBootSplashAdController : SplashAdController() {
    override fun getLogTag(): String = TAG

    override fun newLoader(): SplashAdExecutor {
        return SplashAdExecutor(isHot = true)
    }

    override fun shouldShowSplash(): Boolean {
        return isSplashIntervalOk()
    }

    /**
     * Passes a fixed id string and a true flag to TMEAds; shouldShowSplash returns whatever this
     * check gives.
     */
    fun isSplashIntervalOk() =
        TMEAds.checkSplashInterval(
            "190040101",
            true
        )

    override fun isAdAvailable(): Boolean {
        return SplashAdManager.isRewardEnabled(true, false)
    }

    /**
     * Unlike showSplashAd, this calls showAd directly without loading first.
     */
    fun showSplashOnActivity(activity: Activity) {
        this.activityRef = WeakReference(activity)
        showAd()
    }

    fun showSplashAd(
        activity: Activity,
        splashCallback: SplashCallback?
    ) {
        this.activityRef = WeakReference(activity)
        adListener = DelegatingAdListener(splashCallback)
        loadAd(object : SplashAdExecutor.SplashFetchListener {
            override fun onFetched(adAsset: TMEOperSplashAdAsset) {
                // A collected reference gives null here, which also takes the navigation branch;
                // showAd runs only when the transition activity is the one held.
                if (activityRef?.get() !is SplashAdTransitionActivity) {
                    LogUtil.g(getLogTag(), "启动闪屏过渡页")
                    Router.getInstance().build("/business_ad/splash/activity").navigation()
                } else {
                    showAd()
                }
            }

            // The error code is dropped; the callback is finished with null, so the caller does
            // not wait for an ad that will never arrive.
            override fun onFailed(errCode: Int) {
                adListener?.onSplashFinish(null)
            }
        })
    }

    companion object {
        const val TAG = "HotBootSplashAdController"
    }
}
