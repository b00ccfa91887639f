/*
 * Shows a rewarded video ad for one placement and turns the ad SDK's many callbacks into one
 * result for the caller: rewarded or cancelled. showAd saves the caller's callback, attaches a
 * single lazily built inner listener to the RewardAdExecutor and starts the ad, while
 * executingAdShow blocks a second show until the ad closes or fails. The listener sets
 * rewardGranted in onReward, and onADClose reads and clears it to pick onRewarded or onCancelled.
 * Most methods first test a bit of SwordSwitches.switches1; if it is set and SwordProxy reports
 * the call as supported, the method returns without running its own body.
 */
package novel.ad.reward

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import app.ad.RewardAdExecutor
import a0.AdRewardCallback
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.rewardvideo.RewardADEvent
import com.norratra.ad.integration.rewardvideo.RewardADListener
import kotlinx.coroutines.CoroutineScope
import report4.ReportData
import com.lordaren.modular.common.base.util.ToastUtil

class NovelAdLockRewardRepository(
    private val scope: CoroutineScope?,
    private val posId: String
) {
    /**
     * One executor for the life of the repository: showAd attaches the listener to it on every
     * accepted show, and onADClose asks it for the verify content sent with a reward.
     */
    private val rewardController = RewardAdExecutor(posId, null)
    /**
     * Lazy, so one listener instance is built on first use and reused for every later show;
     * createListener receives this repository so the inner listener is bound to it.
     */
    private val lazyListener = lazy { createListener(this) }
    /**
     * Set by onReward and read and reset by onADClose, so it only covers the ad shown since the
     * last close.
     */
    @Volatile private var rewardGranted = false
    /**
     * True from an accepted showAd until onADClose or onError; while true, showAd still reports
     * and logs but starts nothing.
     */
    private var executingAdShow = false
    /**
     * Replaced on each accepted show and never cleared, so onADClose notifies whichever callback
     * was passed to the last accepted show.
     */
    private var callback: AdRewardCallback? = null

    /**
     * Callers get no return value; the outcome arrives later through adCallback, and a null
     * adCallback means the ad still runs but nobody is told the result.
     */
    fun showAd(activity: Activity, channelType: String, adCallback: AdRewardCallback?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[657].toInt() shr 2 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(activity, channelType, adCallback), this, 5259).isSupported) return
        // The click event is reported before the busy check, so it is sent even when a show is
        // already running and this call does nothing else.
        reportAdEvent(true)
        LogUtil.g("NovelAdLockRewardRepository", "showAD: executingAdShow = $executingAdShow")
        if (!executingAdShow) {
            executingAdShow = true
            callback = adCallback
            // The listener is cleared and set again on each accepted show, and it is always the
            // same listener returned by getListener.
            rewardController.clearAdListener()
            rewardController.setRewardAdListener(getListener())
            rewardController.showAd(activity, channelType)
        }
    }

    /**
     * Returns the proxy's listener when the switch bit is set and the proxy supports the call;
     * otherwise it returns the lazily built listener.
     */
    private fun getListener() : NovelAdRewardListener {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[655].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 5247)
            if (result.isSupported) return result.result as NovelAdRewardListener
        }
        return lazyListener.value
    }

    /**
     * isPV true sends the click event code (from showAd) and false sends the exposure code (from
     * onADShow); each event goes through reportDuration before it is sent.
     */
    private fun reportAdEvent(isPV: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[656].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(isPV, this, 5254).isSupported) return
        val eventCode = if (isPV) "novel_reader#advertising_space#null#click#0" else "novel_reader#advertising_space#null#exposure#0"
        ReportUtils.reportEvent(eventCode) {
            reportDuration(it)
        }
    }

    companion object {
        /**
         * Sits in the companion, so it takes the repository explicitly;
         * repo.NovelAdRewardListener() builds an inner instance bound to that repository.
         */
        fun createListener(repo: NovelAdLockRewardRepository): NovelAdRewardListener {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[658].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(repo, null, 5271)
                if (result.isSupported) return result.result as NovelAdRewardListener
            }
            return repo.NovelAdRewardListener()
        }

        /**
         * Sets mInt1 to 5 on every report built by reportAdEvent.
         */
        private fun reportDuration(report: ReportData) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[659].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(report, null, 5276)
                if (result.isSupported) return
            }
            report.mInt1 = 5L
        }
    }

    /**
     * Inner class, so its callbacks write the repository's executingAdShow and rewardGranted and
     * read its callback and posId directly.
     */
    inner class NovelAdRewardListener : RewardADListener {
        override fun onReward() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[657].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 5260).isSupported) return
            // Only records the reward; the caller hears about it when the ad closes.
            rewardGranted = true
        }

        override fun onADLoad() {}

        override fun onADExpose() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[655].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 5245).isSupported) return
            LogUtil.g("NovelAdLockRewardRepository", "onADExpose")
        }

        override fun onExtraReward(extraReward: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[659].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(extraReward, this, 5279).isSupported) return
            // Forwards to the default implementation in RewardADListener; the other overrides that
            // call super do the same.
            super.onExtraReward(extraReward)
        }

        override fun onADShow() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[655].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 5248).isSupported) return
            LogUtil.g("NovelAdLockRewardRepository", "onADShow")
            reportAdEvent(false)
        }

        override fun onADClick() {}

        override fun onVideoComplete() {}

        override fun onVideoError() {}

        override fun onCloseAutoOpen(type: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[659].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(type, this, 5274).isSupported) return
            super.onCloseAutoOpen(type)
        }

        override fun onError(adError: AdError) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[656].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(adError, this, 5252).isSupported) return
            LogUtil.g("NovelAdLockRewardRepository", "onError: $adError")
            // Clears the busy flag so a later showAd can start again. rewardGranted and callback
            // are left as they are, and no callback method runs here, so the user learns of the
            // failure only through the toast.
            executingAdShow = false
            ToastUtil.show("暂时没有合适的广告，请稍后再试", true)
        }

        override fun onADClose() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[654].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 5239).isSupported) return
            LogUtil.g("NovelAdLockRewardRepository", "onADClose")
            // The flag is cleared before the callback runs, so a callback that calls showAd again
            // is accepted.
            executingAdShow = false
            // The flag is reset on every close so the next show starts unrewarded.
            val granted = rewardGranted
            rewardGranted = false
            val adCallback = callback
            if (adCallback != null) {
                // Example: onReward then onADClose gives granted true and
                // onRewarded(verifyContent, posId); a close with no onReward since the last close
                // gives onCancelled.
                if (granted) {
                    adCallback.onRewarded(rewardController.getVerifyContent(), posId)
                } else {
                    adCallback.onCancelled()
                }
            }
        }

        override fun onADSkip() {}
        override fun onExtraReward() {}
        override fun onVideoVolumeChanged(volume: Boolean) {}
        override fun onVideoCached(needShowTips: Boolean) {}

        override fun onAdCustomContainer(resPath: FrameLayout) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[658].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(resPath, this, 5267).isSupported) return
            super.onAdCustomContainer(resPath)
        }

        override fun onRewardDataPassthrough(passthrough: String) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[661].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(passthrough, this, 5296).isSupported) return
            super.onRewardDataPassthrough(passthrough)
        }

        override fun onLandingPageReward() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[660].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 5284).isSupported) return
            super.onLandingPageReward()
        }

        override fun onShowCloseDialog(activity: View, gameType: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[664].toInt() shr 4 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(activity, gameType), this, 5317).isSupported) return
            super.onShowCloseDialog(activity, gameType)
        }

        override fun onRewardGradient(level: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[662].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(level, this, 5299).isSupported) return
            super.onRewardGradient(level)
        }

        override fun onRewardGradientLevelAndTime(level: Int, time: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[663].toInt() shr 1 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(level, time), this, 5306).isSupported) return
            super.onRewardGradientLevelAndTime(level, time)
        }

        override fun onRewardGradientLive(level: Int, platform: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[663].toInt() shr 6 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(level, platform), this, 5311).isSupported) return
            super.onRewardGradientLive(level, platform)
        }

        override fun onOpenVipShow() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[660].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 5287).isSupported) return
            super.onOpenVipShow()
        }

        override fun onRewardADEvent(event: RewardADEvent) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[661].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(event, this, 5291).isSupported) return
            super.onRewardADEvent(event)
        }
    }
}
