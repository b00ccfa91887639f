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
import com.norratra.ad.tmead.core.madmodel.AdInfo
import org.json.JSONObject

/**
 * The base of a network's reward video adapter (RewardVideoControllerImpl drives it): loads one
 * reward ad, shows it, and takes the host's settings and reports for it. Its events go to the
 * adapter's listener. The members that only the MAD adapter's own reward page uses (its tips,
 * custom views, VL card and cache) do nothing in a network adapter that does not override them.
 */
abstract class RewardVideoAdapter(context: Context, entry: AdNetworkEntry, params: Params) :
    AdAdapter(context, entry, params) {

    /** The ad being loaded or shown (a network adapter takes it from the load params). */
    var adInfo: AdInfo? = null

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

    open fun getCustomParams(): String? = null

    abstract fun getExpireTimestamp(): Long

    abstract fun getExtra(key: String): Any?

    abstract fun getVerifyContent(): String

    abstract fun hasShown(): Boolean

    abstract fun isAdValid(): Boolean

    open fun isVLPrepareFinished(): Boolean = false

    open fun bindVLView(container: ViewGroup, bundle: Bundle) {}

    open fun vlEventPost(eventId: String, params: Map<String, Any>) {}

    open fun cacheCurrentAd() {}

    open fun removeCacheAd() {}

    abstract fun closeAD()

    abstract fun pauseAd()

    abstract fun resumeAd()

    open fun release() {}

    abstract fun allowBackPress(allow: Boolean)

    open fun allowShowOpenVip(allow: Boolean) {}

    open fun getLocalPreloadedCover(): String? = null

    open fun getRewardTime(): Int = 0

    open fun getRewardLeftTime(): Int = 0

    open fun getSourceIdsConfig(): String? = null

    open fun getSourceIdsConfigMd5Code(): String? = null

    open fun needGetRewardType(type: Int) {}

    abstract fun playWithAudioFocus(playWithAudioFocus: Boolean)

    abstract fun reportEvent(madReportEvent: MadReportEvent)

    open fun setAccountBalance(balance: Long) {}

    abstract fun setAutoClose(autoClose: Boolean)

    open fun setChannelType(channelType: String?) {}

    abstract fun setCloseAction(closeClick: ValueCallback<Boolean>?)

    abstract fun setCloseDialog(closeDialog: View?)

    abstract fun setCloseDialogTips(dialogText: String?, confirmButtonText: String?, cancelButtonText: String?, closeTipUnmetText: String?)

    abstract fun setCloseDialogTipsColor(dialogTextColor: String?, confirmButtonTextColor: String?, cancelButtonTextColor: String?)

    open fun setCustomAutoOpenCloseView(view: View) {}

    open fun setCustomExtraRewardInfo(extraInfo: String?) {}

    open fun setCustomFloatPlayerView(view: View, layoutParams: ViewGroup.LayoutParams) {}

    open fun setCustomFlowInfo(info: JSONObject?) {}

    open fun setCustomGradientRewardInfo(gradientInfo: String?) {}

    open fun setCustomReqNextView(view: View?) {}

    abstract fun setLeftTopTips(unmetTipsText: CharSequence?, hasDoneTipsText: CharSequence?, lessThanRewardTimeText: CharSequence?)

    open fun setOneMoreAdTips(oneMoreAdTips: String?) {}

    open fun setReportPassThroughMap(reportExtra: HashMap<String, Any>) {}

    abstract fun setRewardADCloseDialogTips(
        videoDialogText: String?,
        videoConfirmButtonText: String?,
        videoCancelButtonText: String?,
        pageDialogText: String?,
        pageConfirmButtonText: String?,
        pageCancelButtonText: String?
    )

    abstract fun setRewardADTopTips(videoUnmetTipsText: String?, videoHasDoneTipsText: String?, pageUnmetTipsText: String?, pageHasDoneTipsText: String?)

    open fun setRewardADTopTipsV2(videoShorterThanRewardTipsText: String?, videoUnmetTipsText: String?, videoHasDoneTipsText: String?) {}

    open fun setRewardFreeTime(freeTime: Int) {}

    private var freeTimeChangeListener: FreeTimeChangeListener? = null

    fun getFreeTimeChangeListener(): FreeTimeChangeListener? = freeTimeChangeListener

    fun setFreeTimeChangeListener(listener: FreeTimeChangeListener?) {
        freeTimeChangeListener = listener
    }

    open fun setRewardPass(rewardPass: String?) {}

    open fun setRewardPassExt(rewardPass: String?) {}

    open fun setSwitchCloseDialogTipsColor(buttonBgColor: String) {}

    open fun setTransparentTheme(transparentTheme: Boolean) {}

    abstract fun setVideoVolumeOn(isVolumeOn: Boolean)

    open fun showAutoOpenCloseButton(show: Boolean) {}

    open fun showRewardToast() {}
}
