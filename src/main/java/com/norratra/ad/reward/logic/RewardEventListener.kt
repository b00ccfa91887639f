package com.norratra.ad.reward.logic

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.norratra.ad.tmead.core.activity.ActivityProxy
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * What a reward page tells its adapter: shown, exposed, clicked, progress, reward, video end,
 * close, and the host's hooks (switch to another ad, auto open, custom views).
 */
interface RewardEventListener {
    fun onAdShowActivity(activity: Activity, adInfo: AdInfo?)
    fun onAdShowProxy(activityProxySoft: ActivityProxy, adInfo: AdInfo?)
    fun onAdExpose()
    fun onAdClick()
    fun onProgressUpdate(skipTime: Int, progress: Int, duration: Int)
    fun onRewardVerify(duration: Int)
    fun onVideoComplete()
    fun onVideoError()
    fun onSkippedVideo()
    fun onClose()
    fun onSwitchToActivity(delta: Int, activity: Activity, loadNextAd: (Boolean) -> Boolean)
    fun onSwitchToActivityProxy(delta: Int, activityProxy: ActivityProxy, loadNextAd: (Boolean) -> Boolean)
    fun onPreloadRequested()
    fun notifyAutoOpenClose(status: Int)
    fun notifyCommonEvent(eventType: Int, info: Map<String, Any>?)
    fun onShowCloseDialog(view: View, type: Int)
    fun onAdCustomContainer(frameLayout: FrameLayout)
    // The page's other events, as the MAD adapter's listener takes them: no page of the build sends them yet.
    fun onEndcardShow() {}
    fun onAdClosed() {}
    fun onAdExposed() {}
    fun onAdClicked() {}
    fun onSkipToAppStore(exposeDuration: Int) {}
    fun setRewardFreeTime(freeTime: Int) {}
    fun onRewardResume() {}
    fun onRewardTimeOut() {}
    fun onRewardAdSkipped(duration: Int) {}
    fun onLogoClicked(url: String) {}
    fun onVideoFirstFrameArrived(duration: Int) {}
    fun onAdPlayStart() {}
    fun onAdEventSeventeen() {}
    fun onEmptyCallback() {}
    fun onAdShowAgain() {}
    fun onRewardWithToken(token: String) {}
    fun onReward(rewardLevel: Int, isRewardLevelLivePluginLoadSuc: Boolean, token: String?, isPluginCallFinalLevelFirst: Boolean) {}
    fun onAdPlayEvent() {}
    fun notifyShowSQRewardAd(action: Int) {}
    fun onIgnoredEvent() {}
    fun cacheRewardBody() {}
    fun onVideoVolumeChanged(videoMute: Boolean) {}
    fun onExtraReward() {}
    fun onExtraReward(type: Int) {}
    fun onRewardDataPassthrough(msg: String) {}
    fun onLandingPageReward() {}
    fun onAccountClick() {}
}
