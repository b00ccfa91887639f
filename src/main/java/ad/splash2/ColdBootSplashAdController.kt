/*
 * Runs the cold-start splash ad on top of SplashAdController. showSplash keeps the activity weakly
 * and wraps the callback, then takes one of three paths: it shows an ad that is already ready,
 * finishes at once when isAdPending reports true, or sets loading and starts a fetch with
 * ColdBootListener. The listener shows the ad or finishes only while loading is true, and it
 * clears the flag first, so each started fetch acts at most once. Releasing the loader is put off
 * by 50 ms.
 */
package ad.splash2

import android.app.Activity
import ad.splash.SplashAdExecutor
import cn.zenrevik.tingshu.sv.business.ad.splash.SplashAdManager
import cn.zenrevik.tingshu.sv.business.ad.splash.SplashCallback
import com.tencent.component.utils.LogUtil
import com.norratra.ad.TMEAds
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset
import com.lordaren.modular.common.base.util.ThreadUtil
import java.lang.ref.WeakReference

/**
 * 冷启动开屏广告控制器
 */
class ColdBootSplashAdController : SplashAdController() {

    // 监听
    private val listener: ColdBootListener by lazy {
        createListener()
    }

    @Volatile
    private var loading = false

    /**
     * 显示开屏广告
     */
    fun showSplash(
        activity: Activity,
        callback: SplashCallback? // 广告回调
    ) {
        activityRef = WeakReference(activity)
        // Wrapping means adListener is never null after this call; with a null callback the
        // forwarded calls do nothing.
        adListener = DelegatingAdListener(callback)

        if (isAdLoaded()) {
            showAd()
        } else if (isAdPending()) {
            // 选单中直接释放
            adListener?.onSplashFinish(null)
        } else {
            // Set before loadAd so that a result delivered during the load call itself still finds
            // loading true and is acted on.
            loading = true
            loadAd(listener)
        }
    }


    private fun createListener(): ColdBootListener {
        return ColdBootListener()
    }

    /**
     * 判断是否允许展示开屏
     */
    fun isSplashAllowed(): Boolean {
        return checkSplashInterval()
    }

    override fun newLoader(): SplashAdExecutor {
        return SplashAdExecutor(false)
    }

    /**
     * Uses ColdBootListener but does not set loading, so a fetch started here only logs its result
     * and neither shows nor finishes.
     */
    override fun requestAd() {
        loadAd(listener)
    }

    override fun isEnabled(): Boolean {
        return SplashAdManager.isRewardEnabled(true, true)
    }

    override fun releaseLoader() {
        // releaseLoader returns at once; the base destroy runs about 50 ms later through
        // releaseDelayed.
        ThreadUtil.postDelayed({
            releaseDelayed()
        }, 50)
    }

    private fun releaseDelayed() {
        super.releaseLoader()
    }

    override fun getLogTag(): String {
        return "ColdBootSplashAdController"
    }

    /**
     * 检查开屏展示间隔
     */
    fun checkSplashInterval(): Boolean {
        return TMEAds.checkSplashInterval("YOUR_SPLASH_POS_ID", false)
    }


    inner class ColdBootListener : SplashAdExecutor.SplashFetchListener {
        override fun onFetched(adAsset: TMEOperSplashAdAsset) {
            LogUtil.i(getLogTag(), "选单成功")
            // Only a fetch started by showSplash passes this check; a late or repeated result
            // after loading was cleared is only logged.
            if (loading) {
                loading = false
                showAd()
            }
        }

        override fun onFailed(effectived: Int) {
            LogUtil.i(getLogTag(), "选单失败 & 原因:$effectived")
            if (loading) {
                loading = false
                adListener?.onSplashFinish(null)
            }
        }
    }
}
