/*
 * Declares what a reward video position's controller answers to; TMERewardVideoAD holds one from
 * RewardViewControllerFactory and forwards its calls here, mostly to the method of the same name.
 * Events flow back through the AdListener set here, which TMERewardVideoAD wraps as an
 * EventDispatcher feeding a RewardADListenerForwarder. The setters carry the host's texts, colors,
 * views and flags for the ad's screens, and the getters expose the loaded ad's eCPM, expiry,
 * reward time and verification data.
 */
package com.norratra.ad.integration.rewardvideo

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.init.AdListener
import com.norratra.ad.integration.AudioContext
import org.json.JSONObject

/**
 * A reward video position's controller, as RewardViewControllerFactory hands it out (the loading
 * RewardVideoControllerImpl, or RewardVideoControllerStub when reward ads are switched off): loads
 * the ad for its listener, shows it, and passes the host's settings and reports to the ad's
 * adapter.
 */
interface RewardVideoController {
    /**
     * TMERewardVideoAD calls this from its constructor and again on each setRewardAdListener,
     * every time with a new EventDispatcher.
     */
    fun setAdListener(listener: AdListener)

    fun setLoadAdParams(params: LoadAdParams)

    fun loadAD()

    fun showAD(context: Context)

    fun closeAD()

    fun allowBackPress(allow: Boolean)

    fun allowShowOpenVip(allow: Boolean)

    fun bindVLView(container: ViewGroup, bundle: Bundle)

    fun cacheCurrentAd()

    fun canShowWithoutLoadFirst(): Boolean

    fun getAdNetWorkName(): String

    fun getCustomParams(): String?

    fun getECPM(): Int

    fun getECPMLevel(): String

    fun getExpireTimestamp(): Long

    fun getExtra(key: String): Any?

    fun getLocalPreloadedCover(): String?

    fun getRewardLeftTime(): Int

    fun getRewardTime(): Int

    fun getSourceIdsConfig(): String?

    fun getSourceIdsConfigMd5Code(): String?

    fun getVerifyContent(): String

    fun hasShown(): Boolean

    fun isAdExpired(): Boolean

    fun isAdValid(): Boolean

    fun isVLPrepareFinished(): Boolean

    fun needGetRewardType(type: Int)

    fun pauseAd()

    fun resumeAd()

    fun release()

    fun removeCacheAd()

    fun reportEvent(madReportEvent: MadReportEvent)

    fun setAccountBalance(balance: Long)

    fun setAudioContext(audioContext: AudioContext)

    fun setAutoClose(autoClose: Boolean)

    fun setChannelType(channelType: String?)

    fun setCloseAction(closeClick: ValueCallback<Boolean>?)

    fun setCloseDialog(dialog: View?)

    /**
     * Each text parameter is nullable, so null is an accepted value for any of them.
     */
    fun setCloseDialogTips(dialogText: String?, confirmButtonText: String?, cancelButtonText: String?, closeTipUnmetText: String?)

    fun setCloseDialogTipsColor(dialogTextColor: String?, confirmButtonTextColor: String?, cancelButtonTextColor: String?)

    fun setCustomAutoOpenCloseView(view: View)

    fun setCustomExtraRewardInfo(extraInfo: String?)

    fun setCustomFloatPlayerView(view: View, layoutParams: ViewGroup.LayoutParams)

    fun setCustomFlowInfo(info: JSONObject?)

    fun setCustomGradientRewardInfo(gradientInfo: String?)

    fun setCustomReqNextView(view: View?)

    fun setLeftTopTips(unmetTipsText: CharSequence?, hasDoneTipsText: CharSequence?, lessThanRewardTimeText: CharSequence?)

    fun setOneMoreAdTips(oneMoreAdTips: String?)

    fun setPlayWithAudioFocus(withFocus: Boolean)

    /**
     * TMERewardVideoAD passes its HashMap<String, Object> straight here; Kotlin sees it as
     * HashMap<String, Any>.
     */
    fun setReportPassThroughMap(reportExtra: HashMap<String, Any>)

    /**
     * The first three texts belong to the close dialog over the video, the last three to the one
     * over the page.
     */
    fun setRewardADCloseDialogTips(
        videoDialogText: String?,
        videoConfirmButtonText: String?,
        videoCancelButtonText: String?,
        pageDialogText: String?,
        pageConfirmButtonText: String?,
        pageCancelButtonText: String?
    )

    fun setRewardADTopTips(videoUnmetTipsText: String?, videoHasDoneTipsText: String?, pageUnmetTipsText: String?, pageHasDoneTipsText: String?)

    /**
     * Unlike setRewardADTopTips it takes only video texts, adding one for a video shorter than the
     * reward time, and none for the page.
     */
    fun setRewardADTopTipsV2(videoShorterThanRewardTipsText: String?, videoUnmetTipsText: String?, videoHasDoneTipsText: String?)

    fun setRewardFreeTime(freeTime: Int)

    fun setRewardPass(rewardPass: String?)

    fun setRewardPassExt(rewardPass: String?)

    fun setSwitchCloseDialogTipsColor(buttonBgColor: String)

    fun setTransparentTheme(transparentTheme: Boolean)

    fun setVideoVolumeOn(isVolumeOn: Boolean)

    fun showAutoOpenCloseButton(show: Boolean)

    fun showRewardToast()

    fun vlEventPost(eventId: String, params: Map<String, Any>)
}
