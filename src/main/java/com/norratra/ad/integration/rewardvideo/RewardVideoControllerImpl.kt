/*
 * Drives a reward video ad for one slot. The setters only record UI texts and the volume flag in
 * fields, and handleAdLoad pushes all of them onto the adapter before telling it to load. Because
 * the values are handed over at that moment, the setters must be called before loading; later
 * changes are not forwarded to an adapter that is already configured. Getters and showAD delegate
 * to the current adapter and fall back to defaults when there is none. showAD and handleAdEvent
 * log named statistics events through StatLogger, together with params and the adapter's network
 * entry.
 */
package com.norratra.ad.integration.rewardvideo

import android.app.Activity
import android.content.Context
import com.norratra.ad.AdapterFactory
import com.norratra.ad.adapter.common.RewardVideoAdapter
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.stat.StatLogger
import com.norratra.ad.common.AdType
import com.norratra.ad.common.controller.AdResponse
import com.norratra.ad.common.controller.BaseAdController
import com.norratra.ad.init.error.AdException

class RewardVideoControllerImpl(context: Context, slotId: String) :
    BaseAdController<RewardVideoAdapter>(context, slotId), RewardVideoController {

    /**
     * Close-dialog and top-left tip texts; each stays null until its setter runs and is passed on
     * unchanged, null included, in handleAdLoad.
     */
    private var closeDialogText: String? = null
    private var closeConfirmButtonText: String? = null
    private var closeCancelButtonText: String? = null
    private var leftTopUnmetTipsText: String? = null
    private var leftTopHasDoneTipsText: String? = null

    /**
     * Close-dialog texts for the video phase, followed by those for the page phase, all filled
     * together by setRewardADCloseDialogTips.
     */
    private var videoCloseDialogText: String? = null
    private var videoCloseConfirmButtonText: String? = null
    private var videoCloseCancelButtonText: String? = null

    private var pageCloseDialogText: String? = null
    private var pageCloseConfirmButtonText: String? = null
    private var pageCloseCancelButtonText: String? = null


    /**
     * Top tips for the video and page phases, set together by setRewardADTopTips.
     */
    private var videoUnmetTipsText: String? = null
    private var videoHasDoneTipsText: String? = null
    private var pageUnmetTipsText: String? = null
    private var pageHasDoneTipsText: String? = null
    /**
     * Volume stays off unless setVideoVolumeOn(true) is called before the load.
     */
    private var videoVolumeOn: Boolean = false


    /**
     * ad_show is logged before the adapter is asked to show, so it is recorded even when no
     * adapter exists and nothing is displayed.
     */
    override fun showAD(activity: Activity) {
        logAdEvent("ad_show")
        adapter?.triggerShowAd(activity)
    }

    override fun getExpireTimestamp(): Long {
        return adapter?.getExpireTimestamp() ?: 0
    }

    override fun hasShown(): Boolean {
        return adapter?.hasShown() ?: false
    }

    /**
     * Falls back to UNKNOWN here, unlike the empty string returned by the native and do-nothing
     * controllers.
     */
    override fun getAdNetWorkName(): String {
        return adapter?.getAdvertiserName() ?: "UNKNOWN"
    }

    /**
     * All four fields are overwritten on each call, so passing null clears a text that was set
     * earlier.
     */
    override fun setRewardADTopTips(videoUnmetTipsText: String?,
                                    videoHasDoneTipsText: String?,
                                    pageUnmetTipsText: String?,
                                    pageHasDoneTipsText: String?
    ) {
        this.videoUnmetTipsText = videoUnmetTipsText
        this.videoHasDoneTipsText = videoHasDoneTipsText
        this.pageUnmetTipsText = pageUnmetTipsText
        this.pageHasDoneTipsText = pageHasDoneTipsText
    }

    override fun setCloseDialogTips(
            dialogText: String?,
            confirmButtonText: String?,
            cancelButtonText: String?
    ) {
        closeDialogText = dialogText
        closeConfirmButtonText = confirmButtonText
        closeCancelButtonText = cancelButtonText
    }

    /**
     * All six fields are overwritten together, and a null argument clears the matching text.
     */
    override fun setRewardADCloseDialogTips(
            videoDialogText: String?,
            videoConfirmButtonText: String?,
            videoCancelButtonText: String?,
            pageDialogText: String?,
            pageConfirmButtonText: String?,
            pageCancelButtonText: String?
    ) {
        this.videoCloseDialogText = videoDialogText
        this.videoCloseConfirmButtonText = videoConfirmButtonText
        this.videoCloseCancelButtonText = videoCancelButtonText

        this.pageCloseDialogText = pageDialogText
        this.pageCloseConfirmButtonText = pageConfirmButtonText
        this.pageCloseCancelButtonText = pageCancelButtonText
    }

    override fun setLeftTopTips(unmetTipsText: String?, hasDoneTipsText: String?) {
        leftTopUnmetTipsText = unmetTipsText
        leftTopHasDoneTipsText = hasDoneTipsText
    }

    override fun setVideoVolumeOn(isVolumeOn: Boolean) {
        this.videoVolumeOn = isVolumeOn
    }

    /**
     * Reads the adapter's getEPCM and returns 0 when there is no adapter.
     */
    override fun getECPM(): Int {
        return adapter?.getEPCM() ?: 0
    }

    /**
     * The elvis operator yields an empty string both with no adapter and when the adapter returns
     * null, so this never actually returns null.
     */
    override fun getECPMLevel(): String? {
        return adapter?.getECPMLevel() ?: ""
    }

    /**
     * The network entry is null when no adapter exists.
     */
    private fun logAdEvent(eventName: String) {
        StatLogger.logEvent(eventName, params, adapter?.getAdnEntry())

    }

    /**
     * Maps event codes to statistic names: 2 is reward, 3 is completion, 4 is close and 5 is skip;
     * other codes are not logged. This switches on event.event, whereas RewardADListenerAdapter
     * switches on event.type.
     */
    override fun handleAdEvent(event: AdEvent) {
        when (event.event) {
            2 -> logAdEvent("ad_reward_get_reward")
            3 -> logAdEvent("ad_reward_video_complete")
            4 -> logAdEvent("ad_close")
            5 -> logAdEvent("ad_skip")
        }
    }

    /**
     * Starts the base class load sequence, so the UI setters must have been called before this.
     */
    override fun loadAD() {
        doLoadAd()
    }

    override fun getAdType(): AdType {
        return AdType.REWARD_VIDEO
    }

    /**
     * Passes the shared params and the RVAdAdapterConst class-name map to the factory, which picks
     * the adapter class for the entry.
     */
    override fun createAdapter(entry: AdNetworkEntry): RewardVideoAdapter? {
        return AdapterFactory.createAdapter(context, entry, params, RVAdAdapterConst.ADAPTER_CONFIG)
    }

    /**
     * Copies every stored setting onto the adapter, because the setters above never reach the
     * adapter themselves.
     */
    override fun handleAdLoad(adapter: RewardVideoAdapter) {
        adapter.setVideoVolumeOn(videoVolumeOn)
        adapter.setCloseDialogTips(closeDialogText, closeConfirmButtonText, closeCancelButtonText)
        adapter.setLeftTopTips(leftTopUnmetTipsText, leftTopHasDoneTipsText)
        adapter.setRewardADCloseDialogTips(videoCloseDialogText,
                videoCloseConfirmButtonText,
                videoCloseCancelButtonText, pageCloseDialogText, pageCloseConfirmButtonText, pageCloseCancelButtonText)
        adapter.setRewardADTopTips(videoUnmetTipsText, videoHasDoneTipsText, pageUnmetTipsText, pageHasDoneTipsText)
        // Params are set after all texts, and loadAd comes last, so loading starts with every
        // setting already in place.
        adapter.setLoadAdParams(params)
        adapter.loadAd()
    }

    override fun onAdLoadFail(adException: AdException) {
    }

    override fun onAdLoadSuccess(adResponse: AdResponse) {
    }
}
