/*
 * Runs a rewarded video ad and turns the ad SDK's callbacks into one rewarded-or-cancelled result
 * for the caller. showAd stores the caller's callback, attaches one shared listener to the
 * RewardAdExecutor and starts playback. The listener sets a reward flag, reports an exposure when
 * the ad shows, and on close reads and clears that flag to pick the callback method.
 * executingAdShow blocks a second show until close or error clears it. Most methods first test one
 * bit of SwordSwitches.switches1; when it is set and SwordProxy reports support, the method
 * returns before its own body.
 */
package cn.zenrevik.tingshu.sv.business.ad.novel.data

import a0.AdRewardCallback
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import cn.zenrevik.tingshu.sv.business.ad.common.RewardAdExecutor
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.rewardvideo.RewardADEvent
import com.norratra.ad.integration.rewardvideo.RewardADListener
import i10.toast
import kotlinx.coroutines.CoroutineScope

/**
 * One instance serves one ad position, posId, which is passed both to the executor and back to the
 * caller on reward. Its state is per show: callback, rewarded and executingAdShow are overwritten
 * or reset on each show, close or error.
 */
class NovelAdLockRewardRepository(
    private val scope: CoroutineScope?, val posId: String
) {

    /**
     * The executor does the actual loading and showing; this class only feeds it a listener and
     * reads its verify content after a rewarded close.
     */
    private val rewardExecutor = RewardAdExecutor(posId, null)

    /**
     * Built once on first use, so every show reuses the same listener object unless the proxy
     * supplies another one. The bit test shifts the byte right by 2 and masks with 1, so it is
     * true only when bit 2 of that byte is set.
     */
    private val lazyAdListener by lazy {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[628].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 5027)
            if (result.isSupported) {
                return@lazy result.result as RewardAdListener
            }
        }
        RewardAdListener()
    }

    /**
     * Callback of the show in progress; each showAd call that passes the guard replaces it, so
     * results always go to the latest caller.
     */
    private var callback: AdRewardCallback? = null

    /**
     * Written from onReward and read and cleared in onADClose. Those callbacks may arrive on
     * different threads, which is why it is volatile.
     */
    @Volatile
    private var rewarded = false

    /**
     * Re-entry guard: true from a started showAd until onADClose or onError sets it back to false.
     * If neither callback ever comes, later showAd calls return early.
     */
    private var executingAdShow: Boolean = false


    /**
     * Starts one rewarded ad. The caller learns the outcome only through callback, and only when
     * the SDK later calls onADClose. A failure in onError shows a toast and never calls callback.
     */
    fun showAd(activity: Activity, channelType: String, callback: AdRewardCallback?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[635].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(activity, channelType, callback), this, 5088).isSupported) {
            return
        }
        // The click report runs before the re-entry guard, so a call made while an ad is already
        // showing still sends a click event.
        reportAd(true)
        LogUtil.g(TAG, "showAD: executingAdShow = $executingAdShow")
        if (executingAdShow) return
        executingAdShow = true
        this.callback = callback
        // The old listener is cleared before the shared one is set, so the executor never holds a
        // second copy of the listener.
        rewardExecutor.clearListener()
        rewardExecutor.setListener(getAdListener())
        rewardExecutor.showAd(activity, channelType)
    }

    /**
     * Returns the proxy's listener when that bit is set and supported. Otherwise it returns the
     * lazily built shared instance.
     */
    private fun getAdListener(): RewardAdListener {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[635].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 5082)
            if (result.isSupported) {
                return result.result as RewardAdListener
            }
        }
        return lazyAdListener
    }

    /**
     * Sends one report event. With click = true the operator segment is "click"; with false it is
     * "exposure", so onADShow produces the exposure report and showAd the click report.
     */
    private fun reportAd(click: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[635].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(click, this, 5085).isSupported) {
            return
        }
        val operator = if (click) "click" else "exposure"
        // The proxy check inside the block can skip the location (int1) but not the report itself.
        ReportUtils.reportEvent("novel_reader#advertising_space#null#$operator#0") {
            val lambdaSwitches = SwordSwitches.switches1
            if (lambdaSwitches != null && ((lambdaSwitches[624].toInt() shr 7) and 1) > 0 &&
                SwordProxy.proxyOneArg(it, this@NovelAdLockRewardRepository, 5000).isSupported) {
                return@reportEvent
            }
            // Sets the location field on the event object that ReportUtils passes into the lambda
            // as it.
            it.mInt1 = 5L
        }
    }

    /**
     * Inner class, so its callbacks read and write the outer repository's rewarded,
     * executingAdShow, callback and rewardExecutor directly.
     */
    private inner class RewardAdListener : RewardADListener {

        override fun onADExpose() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[624].toInt() shr 3) and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 4996).isSupported
            ) {
                return
            }
            LogUtil.g(TAG, "onADExpose")
        }

        override fun onReward() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[625].toInt() shr 0) and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 5001).isSupported) {
                return
            }
            // Only sets the flag; nothing reaches the caller until the ad closes.
            rewarded = true
        }

        override fun onADShow() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[624].toInt() shr 4) and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 4997).isSupported
            ) {
                return
            }
            LogUtil.g(TAG, "onADShow")
            reportAd(false)
        }

        override fun onADClose() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[624].toInt() shr 0) and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 4993).isSupported
            ) {
                return
            }
            LogUtil.g(TAG, "onADClose")
            // Cleared before the callback runs, so a callback that calls showAd again is not
            // blocked by the guard.
            executingAdShow = false
            // rewarded decides between onRewarded and onCancelled. It is reset on every close so
            // the next show starts unrewarded.
            val wasRewarded = rewarded
            rewarded = false
            // With no callback stored, the flag is still reset and nothing is reported. Example:
            // onReward then onADClose calls onRewarded with the executor's verify content and
            // posId; onADClose without onReward calls onCancelled.
            callback?.run {
                if (wasRewarded) {
                    onRewarded(rewardExecutor.getVerifyContent(), posId)
                } else {
                    onCancelled()
                }
            }
        }

        /**
         * These callbacks are empty, so loading, caching, video completion, skip and click events
         * change no state here.
         */
        override fun onADLoad() {
        }

        override fun onVideoCached(cached: Boolean) {
        }

        override fun onVideoComplete() {
        }

        override fun onVideoError() {
        }

        override fun onExtraReward() {
        }

        override fun onADSkip() {
        }

        override fun onADClick() {
        }

        override fun onVideoVolumeChanged(muted: Boolean) {
        }

        override fun onError(adError: AdError) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[624].toInt() shr 6) and 1) > 0 &&
                SwordProxy.proxyOneArg(adError, this, 4999).isSupported) {
                return
            }
            LogUtil.g(TAG, "onError: $adError")
            // Frees the guard so the user can try again. The stored callback is left untouched and
            // is not called.
            executingAdShow = false
            "暂时没有合适的广告，请稍后再试".toast(true)
        }

        override fun onRewardADEvent(event: RewardADEvent) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[626].toInt() shr 6) and 1) > 0 &&
                SwordProxy.proxyOneArg(event, this, 5015).isSupported) {
                return
            }
            // Each remaining override runs the interface's default implementation unless its proxy
            // bit is set and supported.
            super.onRewardADEvent(event)
        }

        override fun onRewardDataPassthrough(data: String) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[626].toInt() shr 7) and 1) > 0 &&
                SwordProxy.proxyOneArg(data, this, 5016).isSupported) {
                return
            }
            super.onRewardDataPassthrough(data)
        }

        override fun onRewardGradient(gradient: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[627].toInt() shr 0) and 1) > 0 &&
                SwordProxy.proxyOneArg(gradient, this, 5017).isSupported) {
                return
            }
            super.onRewardGradient(gradient)
        }

        override fun onRewardGradientLevelAndTime(gradientLevel: Int, rewardTime: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[627].toInt() shr 3) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(gradientLevel, rewardTime), this, 5020).isSupported) {
                return
            }
            super.onRewardGradientLevelAndTime(gradientLevel, rewardTime)
        }

        override fun onRewardGradientLive(level: Int, percent: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[627].toInt() shr 5) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(level, percent), this, 5022).isSupported) {
                return
            }
            super.onRewardGradientLive(level, percent)
        }

        override fun onCloseAutoOpen(type: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[626].toInt() shr 1) and 1) > 0 &&
                SwordProxy.proxyOneArg(type, this, 5010).isSupported) {
                return
            }
            super.onCloseAutoOpen(type)
        }

        override fun onLandingPageReward() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[626].toInt() shr 3) and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 5012).isSupported) {
                return
            }
            super.onLandingPageReward()
        }

        override fun onExtraReward(count: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[625].toInt() shr 4) and 1) > 0 &&
                SwordProxy.proxyOneArg(count, this, 5005).isSupported) {
                return
            }
            super.onExtraReward(count)
        }

        override fun onAdCustomContainer(container: FrameLayout) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[625].toInt() shr 6) and 1) > 0 &&
                SwordProxy.proxyOneArg(container, this, 5007).isSupported) {
                return
            }
            super.onAdCustomContainer(container)
        }

        override fun onOpenVipShow() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[626].toInt() shr 4) and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 5013).isSupported) {
                return
            }
            super.onOpenVipShow()
        }

        override fun onShowCloseDialog(view: View, type: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[627].toInt() shr 7) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(view, type), this, 5024).isSupported) {
                return
            }
            super.onShowCloseDialog(view, type)
        }

    }

    /**
     * Log tag shared by the repository and its listener.
     */
    companion object {
        private const val TAG = "NovelAdLockRewardRepository"
    }

}
