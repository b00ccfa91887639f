package com.norratra.ad.adapter.common

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.Params
import com.norratra.ad.integration.AudioContext
import com.norratra.ad.reward.RewardVideoAdStatus
import org.json.JSONObject

/**
 * The base of a network's reward video adapter (RewardVideoControllerImpl drives it): loads one
 * reward ad, shows it, and takes the host's settings and reports for it. Its events go to the
 * adapter's listener.
 */
abstract class RewardVideoAdapter(context: Context, entry: AdNetworkEntry, params: Params) :
    AdAdapter(context, entry, params) {

    abstract fun loadAd()

    abstract fun showAd(context: Context)

    /**
     * Marks a reward ad as showing (cleared when it is closed or clicked), then shows it.
     */
    fun triggerShowAd(context: Context) {
        RewardVideoAdStatus.showing.set(true)
        showAd(context)
    }

    /** The network the ad came from. */
    open fun getAdvertiserName(): String = adnEntry.advertiser

    /** Past its expiry time (ms); an ad with no expiry time counts as expired. */
    open fun isExpired(): Boolean = getExpireTimestamp() < System.currentTimeMillis()

    /** Kept in the params, which the network's request reads. */
    open fun setAudioContext(audioContext: AudioContext) {
        params.put("audio_context", audioContext)
    }

    abstract fun setLoadAdParams(params: Params)

    abstract fun getEPCM(): Int

    abstract fun getECPMLevel(): String?

    abstract fun getCustomParams(): String?

    abstract fun getExpireTimestamp(): Long

    abstract fun getExtra(key: String): Any?

    abstract fun getVerifyContent(): String

    abstract fun hasShown(): Boolean

    abstract fun isAdValid(): Boolean

    abstract fun isVLPrepareFinished(): Boolean

    abstract fun bindVLView(container: ViewGroup, bundle: Bundle)

    abstract fun vlEventPost(eventId: String, params: Map<String, Any>)

    abstract fun cacheCurrentAd()

    abstract fun removeCacheAd()

    abstract fun closeAD()

    abstract fun pauseAd()

    abstract fun resumeAd()

    abstract fun release()

    abstract fun allowBackPress(allow: Boolean)

    abstract fun allowShowOpenVip(allow: Boolean)

    abstract fun getLocalPreloadedCover(): String?

    abstract fun getRewardTime(): Int

    abstract fun getRewardLeftTime(): Int

    abstract fun getSourceIdsConfig(): String?

    abstract fun getSourceIdsConfigMd5Code(): String?

    abstract fun needGetRewardType(type: Int)

    abstract fun playWithAudioFocus(playWithAudioFocus: Boolean)

    abstract fun reportEvent(madReportEvent: MadReportEvent)

    abstract fun setAccountBalance(balance: Long)

    abstract fun setAutoClose(autoClose: Boolean)

    abstract fun setChannelType(channelType: String?)

    abstract fun setCloseAction(closeClick: ValueCallback<Boolean>?)

    abstract fun setCloseDialog(closeDialog: View?)

    abstract fun setCloseDialogTips(dialogText: String?, confirmButtonText: String?, cancelButtonText: String?, closeTipUnmetText: String?)

    abstract fun setCloseDialogTipsColor(dialogTextColor: String?, confirmButtonTextColor: String?, cancelButtonTextColor: String?)

    abstract fun setCustomAutoOpenCloseView(view: View)

    abstract fun setCustomExtraRewardInfo(extraInfo: String?)

    abstract fun setCustomFloatPlayerView(view: View, layoutParams: ViewGroup.LayoutParams)

    abstract fun setCustomFlowInfo(info: JSONObject?)

    abstract fun setCustomGradientRewardInfo(gradientInfo: String?)

    abstract fun setCustomReqNextView(view: View?)

    abstract fun setLeftTopTips(unmetTipsText: CharSequence?, hasDoneTipsText: CharSequence?, lessThanRewardTimeText: CharSequence?)

    abstract fun setOneMoreAdTips(oneMoreAdTips: String?)

    abstract fun setReportPassThroughMap(reportExtra: HashMap<String, Any>)

    abstract fun setRewardADCloseDialogTips(
        videoDialogText: String?,
        videoConfirmButtonText: String?,
        videoCancelButtonText: String?,
        pageDialogText: String?,
        pageConfirmButtonText: String?,
        pageCancelButtonText: String?
    )

    abstract fun setRewardADTopTips(videoUnmetTipsText: String?, videoHasDoneTipsText: String?, pageUnmetTipsText: String?, pageHasDoneTipsText: String?)

    abstract fun setRewardADTopTipsV2(videoShorterThanRewardTipsText: String?, videoUnmetTipsText: String?, videoHasDoneTipsText: String?)

    abstract fun setRewardFreeTime(freeTime: Int)

    abstract fun setRewardPass(rewardPass: String?)

    abstract fun setRewardPassExt(rewardPass: String?)

    abstract fun setSwitchCloseDialogTipsColor(buttonBgColor: String)

    abstract fun setTransparentTheme(transparentTheme: Boolean)

    abstract fun setVideoVolumeOn(isVolumeOn: Boolean)

    abstract fun showAutoOpenCloseButton(show: Boolean)

    abstract fun showRewardToast()
}
