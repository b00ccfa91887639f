/*
 * Runs reward video ads for one slot by wrapping a single RewardVideoAdapter kept in the base
 * controller's adapter field. Almost every public method forwards to that adapter, returning a
 * fixed default (0, false, empty string, "UNKNOWN", or true for expiry) when no adapter exists.
 * Before loading, or before checking whether a cached ad may be shown, the slot id is re-resolved:
 * the custom_param source_id and the construction-time slotId2 are looked up in
 * AdSourceMapManager, and setSlotId switches the controller to the mapped position. The
 * createAdapter, handleAdLoad and releaseAdapter overrides supply the per-adapter steps for
 * BaseAdController. showAD can also build an adapter without a prior loadAD when the position
 * allows local cache.
 */
package com.norratra.ad.reward

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.AdAdapterFactory
import com.norratra.ad.adapter.common.RewardVideoAdapter
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.integration.AudioContext
import com.norratra.ad.log.AdLoggers
import com.norratra.ad.log.Logger2
import com.norratra.ad.env.report.ActionReport
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.init.Params
import com.norratra.ad.config2.AdSourceMapManager
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.controller.AdRequestFallbackStrategy
import com.norratra.ad.controller.AdRequestStrategy
import com.norratra.ad.controller.AdResponse
import com.norratra.ad.controller.BaseAdController
import com.norratra.ad.controller.ChainCallback
import com.norratra.ad.controller.RequestChain
import com.norratra.ad.strategy.StrategyConfigInterceptor
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.init.error.AdException
import com.norratra.ad.integration.rewardvideo.RVAdAdapterConst
import com.norratra.ad.integration.rewardvideo.RewardVideoController
import org.json.JSONObject

class RewardVideoControllerImpl(context: Context, slotId: String)
    : BaseAdController<RewardVideoAdapter>(context, slotId), RewardVideoController {

    /**
     * Keeps the slot id given at construction, while mSlotId may change through setSlotId; source
     * mapping and reward logs key on this unchanged value.
     */
    private val slotId2: String = slotId

    override fun createAdapter(entry: AdNetworkEntry): RewardVideoAdapter? {
        // Builds the network adapter through the factory with the reward video adapter config and
        // the controller's shared params.
        return AdAdapterFactory.createAdapter<RewardVideoAdapter>(context, entry, params, RVAdAdapterConst.ADAPTER_CONFIG) as RewardVideoAdapter
    }

    override fun handleAdLoad(adapter: RewardVideoAdapter) {
        (adapter as RewardVideoAdapter).let {
            // Params are handed over before loadAd so the adapter loads with the current custom
            // params, including any audio context stored by setAudioContext.
            it.setLoadAdParams(params)
            it.loadAd()
        }
    }

    override fun onEvent(event: AdEvent) {
    }

    override fun handleLoadSuccess(adResponse: AdResponse) {
        Logger2.debug("RewardVideoControllerImpl", "onAdLoadSuccess")

    }

    override fun handleAdException(adException: AdException) {

    }

    override fun releaseAdapter(adapter: RewardVideoAdapter) {
        adapter.release()
    }

    /**
     * The adapter of the position's network built without a request (to show an ad the network
     * holds in its local cache); null when the position has no network config.
     */
    private fun loadAdapter(): RewardVideoAdapter? {
        // Builds a request from the current params and runs the strategy config interceptor over
        // it outside any normal load chain; config is read only after the interceptor has
        // processed the request.
        val request = createAdRequest(params)
        StrategyConfigInterceptor().intercept(ChainCallback(RequestChain(request)))
        val config = request.config ?: return null
        // A requestMode of 2 selects the fallback strategy; any other value uses the plain request
        // strategy. Either one only creates the adapter and issues no ad request here.
        val strategy = if (config.requestMode == 2) AdRequestFallbackStrategy(this) else AdRequestStrategy(this)
        return strategy.createAdapter(config)
    }

    override fun onParamsChanged(params: Params) {
        // only a known source id is mapped to the real position id
        this.params.getMap("custom_param")["source_id"]?.toString()?.let {
            params.putString("real_pos_id",
                AdSourceMapManager.getPosId(slotId2, it) ?: "")
        }
    }

    override fun allowBackPress(allow: Boolean) {
        (adapter as RewardVideoAdapter?)?.allowBackPress(allow)
    }

    override fun allowShowOpenVip(allow: Boolean) {
        (adapter as RewardVideoAdapter?)?.allowShowOpenVip(allow)
    }

    override fun bindVLView(container: ViewGroup, bundle: Bundle) {
        (adapter as RewardVideoAdapter?)?.bindVLView(container, bundle)
    }

    override fun cacheCurrentAd() {
        (adapter as RewardVideoAdapter?)?.cacheCurrentAd()
    }

    override fun canShowWithoutLoadFirst(): Boolean {
        // Re-resolving here has a side effect: a mapped source id moves the controller to the real
        // position before its config is read.
        val currentSlotId = resolvePosId()
        if (currentSlotId != mSlotId) {
            setSlotId(currentSlotId)
        }
        // With no config for the position the answer is false, so the ad must be loaded before it
        // can be shown.
        val posConfig = PosConfigManager.getPosConfig(mSlotId, false)
        return posConfig?.rewardAdLocalCache ?: false
    }

    override fun closeAD() {
        (adapter as RewardVideoAdapter?)?.closeAD()
    }

    override fun getAdNetWorkName(): String {
        // Falls back to "UNKNOWN" when no adapter has been created yet.
        return (adapter as RewardVideoAdapter?)?.getAdvertiserName() ?: "UNKNOWN"
    }

    override fun getCustomParams(): String? {
        return (adapter as RewardVideoAdapter?)?.getCustomParams()
    }

    override fun getECPM(): Int {
        // Forwards to the adapter's getEPCM; with no adapter the ECPM is 0.
        return (adapter as RewardVideoAdapter?)?.getEPCM() ?: 0
    }

    override fun getECPMLevel(): String {
        return (adapter as RewardVideoAdapter?)?.getECPMLevel() ?: ""
    }

    override fun getExpireTimestamp(): Long {
        return (adapter as RewardVideoAdapter?)?.getExpireTimestamp() ?: 0L
    }

    override fun getExtra(key: String): Any? {
        return (adapter as RewardVideoAdapter?)?.getExtra(key)
    }

    override fun getLocalPreloadedCover(): String? {
        return (adapter as RewardVideoAdapter?)?.getLocalPreloadedCover()
    }

    override fun getRewardLeftTime(): Int {
        return (adapter as RewardVideoAdapter?)?.getRewardLeftTime() ?: 0
    }

    override fun getRewardTime(): Int {
        return (adapter as RewardVideoAdapter?)?.getRewardTime() ?: 0
    }

    override fun getSlotType(): String {
        // A fixed type string, independent of the adapter or the network.
        return "reward_video"
    }

    override fun getSourceIdsConfig(): String? {
        return (adapter as RewardVideoAdapter?)?.getSourceIdsConfig()
    }

    override fun getSourceIdsConfigMd5Code(): String? {
        return (adapter as RewardVideoAdapter?)?.getSourceIdsConfigMd5Code()
    }

    override fun getVerifyContent(): String {
        return (adapter as RewardVideoAdapter?)?.getVerifyContent() ?: ""
    }

    override fun hasShown(): Boolean {
        return (adapter as RewardVideoAdapter?)?.hasShown() ?: false
    }

    override fun isAdExpired(): Boolean {
        // With no adapter the ad counts as expired (true), unlike the validity check below, which
        // reports false.
        return (adapter as RewardVideoAdapter?)?.isExpired() ?: true
    }

    override fun isAdValid(): Boolean {
        return (adapter as RewardVideoAdapter?)?.isAdValid() ?: false
    }

    override fun isVLPrepareFinished(): Boolean {
        return (adapter as RewardVideoAdapter?)?.isVLPrepareFinished() ?: false
    }

    override fun loadAD() {
        Logger2.info("RewardVideoControllerImpl", "${System.identityHashCode(this)} loadAd")
        // The slot is resolved again on every load, so a source_id changed in params since the
        // last load retargets the next request.
        val currentSlotId = resolvePosId()
        if (currentSlotId != mSlotId) {
            setSlotId(currentSlotId)
        }
        // Loading runs through the base class with an empty completion callback; results reach
        // callers through the listener events instead.
        doLoadAd2 { }
    }

    override fun needGetRewardType(type: Int) {
        (adapter as RewardVideoAdapter?)?.needGetRewardType(type)
    }

    override fun pauseAd() {
        (adapter as RewardVideoAdapter?)?.pauseAd()
    }

    override fun release() {
        (adapter as RewardVideoAdapter?)?.release()
    }

    override fun removeCacheAd() {
        (adapter as RewardVideoAdapter?)?.removeCacheAd()
    }

    override fun reportEvent(madReportEvent: MadReportEvent) {
        (adapter as? RewardVideoAdapter)?.reportEvent(madReportEvent)
    }

    override fun resumeAd() {
        (adapter as RewardVideoAdapter?)?.resumeAd()
    }

    override fun setAccountBalance(balance: Long) {
        (adapter as RewardVideoAdapter?)?.setAccountBalance(balance)
    }

    override fun setAudioContext(audioContext: AudioContext) {
        (adapter as RewardVideoAdapter?)?.setAudioContext(audioContext)
        // Also stored in params, which handleAdLoad passes to each adapter it loads, so the audio
        // context reaches adapters created after this call.
        params.put("audio_context", audioContext)
    }

    override fun setAutoClose(autoClose: Boolean) {
        (adapter as RewardVideoAdapter?)?.setAutoClose(autoClose)
    }

    override fun setChannelType(channelType: String?) {
        (adapter as RewardVideoAdapter?)?.setChannelType(channelType)
    }

    override fun setCloseAction(closeClick: ValueCallback<Boolean>?) {
        (adapter as RewardVideoAdapter?)?.setCloseAction(closeClick)
    }

    override fun setCloseDialog(dialog: View?) {
        (adapter as RewardVideoAdapter?)?.setCloseDialog(dialog)
    }

    override fun setCloseDialogTips(dialogText: String?, confirmButtonText: String?, cancelButtonText: String?, closeTipUnmetText: String?) {
        (adapter as RewardVideoAdapter?)?.setCloseDialogTips(dialogText, confirmButtonText, cancelButtonText, closeTipUnmetText)
    }

    override fun setCloseDialogTipsColor(dialogTextColor: String?, confirmButtonTextColor: String?, cancelButtonTextColor: String?) {
        (adapter as RewardVideoAdapter?)?.setCloseDialogTipsColor(dialogTextColor, confirmButtonTextColor, cancelButtonTextColor)
    }

    override fun setCustomAutoOpenCloseView(view: View) {
        (adapter as RewardVideoAdapter?)?.setCustomAutoOpenCloseView(view)
    }

    override fun setCustomExtraRewardInfo(extraInfo: String?) {
        (adapter as RewardVideoAdapter?)?.setCustomExtraRewardInfo(extraInfo)
    }

    override fun setCustomFloatPlayerView(view: View, layoutParams: ViewGroup.LayoutParams) {
        (adapter as RewardVideoAdapter?)?.setCustomFloatPlayerView(view, layoutParams)
    }

    override fun setCustomFlowInfo(info: JSONObject?) {
        (adapter as RewardVideoAdapter?)?.setCustomFlowInfo(info)
    }

    override fun setCustomGradientRewardInfo(gradientInfo: String?) {
        (adapter as RewardVideoAdapter?)?.setCustomGradientRewardInfo(gradientInfo)
    }

    override fun setCustomReqNextView(view: View?) {
        (adapter as RewardVideoAdapter?)?.setCustomReqNextView(view)
    }

    override fun setLeftTopTips(unmetTipsText: CharSequence?, hasDoneTipsText: CharSequence?, lessThanRewardTimeText: CharSequence?) {
        (adapter as RewardVideoAdapter?)?.setLeftTopTips(unmetTipsText, hasDoneTipsText, lessThanRewardTimeText)
    }

    override fun setOneMoreAdTips(oneMoreAdTips: String?) {
        (adapter as RewardVideoAdapter?)?.setOneMoreAdTips(oneMoreAdTips)
    }

    override fun setPlayWithAudioFocus(withFocus: Boolean) {
        (adapter as RewardVideoAdapter?)?.playWithAudioFocus(withFocus)
    }

    override fun setReportPassThroughMap(reportExtra: HashMap<String, Any>) {
        (adapter as RewardVideoAdapter?)?.setReportPassThroughMap(reportExtra)
    }

    override fun setRewardADCloseDialogTips(videoDialogText: String?,
                                            videoConfirmButtonText: String?,
                                            videoCancelButtonText: String?,
                                            pageDialogText: String?,
                                            pageConfirmButtonText: String?,
                                            pageCancelButtonText: String?
    ) {
        (adapter as RewardVideoAdapter?)?.setRewardADCloseDialogTips(videoDialogText, videoConfirmButtonText, videoCancelButtonText,
            pageDialogText, pageConfirmButtonText, pageCancelButtonText)
    }

    override fun setRewardADTopTips(videoUnmetTipsText: String?, videoHasDoneTipsText: String?, pageUnmetTipsText: String?, pageHasDoneTipsText: String?) {
        (adapter as RewardVideoAdapter?)?.setRewardADTopTips(videoUnmetTipsText, videoHasDoneTipsText, pageUnmetTipsText, pageHasDoneTipsText)
    }

    override fun setRewardADTopTipsV2(videoShorterThanRewardTipsText: String?, videoUnmetTipsText: String?, videoHasDoneTipsText: String?) {
        (adapter as RewardVideoAdapter?)?.setRewardADTopTipsV2(videoShorterThanRewardTipsText, videoUnmetTipsText, videoHasDoneTipsText)
    }

    override fun setRewardFreeTime(freeTime: Int) {
        (adapter as RewardVideoAdapter?)?.setRewardFreeTime(freeTime)
    }

    override fun setRewardPass(rewardPass: String?) {
        (adapter as RewardVideoAdapter?)?.setRewardPass(rewardPass)
    }

    override fun setRewardPassExt(rewardPass: String?) {
        (adapter as RewardVideoAdapter?)?.setRewardPassExt(rewardPass)
    }

    override fun setSwitchCloseDialogTipsColor(buttonBgColor: String) {
        (adapter as RewardVideoAdapter?)?.setSwitchCloseDialogTipsColor(buttonBgColor)
    }

    override fun setTransparentTheme(transparentTheme: Boolean) {
        (adapter as RewardVideoAdapter?)?.setTransparentTheme(transparentTheme)
    }

    override fun setVideoVolumeOn(isVolumeOn: Boolean) {
        (adapter as RewardVideoAdapter?)?.setVideoVolumeOn(isVolumeOn)
    }

    override fun showAD(context: Context) {
        // A show already in progress (global showing flag) ends the call after logging and
        // reporting "repeated_show"; the listener gets no event in this case.
        if (RewardVideoAdStatus.showing.get()) {
            Logger2.info("RewardVideoControllerImpl", "repeated show ad")
            AdLoggers.rewardAdLogger.info(slotId2, "repeated show ad")
            AdEventReporter.report(ActionReport("repeated_show"))
            return
        }
        if (adapter == null) {
            // Only when nothing was loaded: if the position allows local cache, an adapter is
            // built straight from the network config so a locally cached ad can be shown without a
            // load call.
            val canShowWithoutLoadFirst = canShowWithoutLoadFirst()
            Logger2.info("RewardVideoControllerImpl", "canShowWithoutLoadFirst:$canShowWithoutLoadFirst")
            if (canShowWithoutLoadFirst) {
                adapter = loadAdapter()
                // The new adapter did not go through the load path, so it gets the controller's
                // listener here; without this its show events would not reach the caller.
                adapter?.setAdListener(listener)
            }
        }
        (adapter as RewardVideoAdapter?)?.triggerShowAd(context) ?: run {
            // Runs when there is still no adapter (or when triggerShowAd yields null), and reports
            // a NO_AD_ADAPTER failure through the listener instead of failing silently.
            AdLoggers.rewardAdLogger.info(slotId2, "no ad adapter")
            listener?.onAdEvent(AdEvent.fail(AdException.NO_AD_ADAPTER))
        }
    }

    override fun showAutoOpenCloseButton(show: Boolean) {
        (adapter as RewardVideoAdapter?)?.showAutoOpenCloseButton(show)
    }

    override fun showRewardToast() {
        (adapter as RewardVideoAdapter?)?.showRewardToast()
    }

    override fun vlEventPost(eventId: String, params: Map<String, Any>) {
        (adapter as RewardVideoAdapter?)?.vlEventPost(eventId, params)
    }

    /**
     * 获取真实的广告位
     */
    fun resolvePosId(): String {
        // Null when custom_param has no source_id; the mapping lookup then gets a null source.
        val originalSubPosId = params.getMap("custom_param")["source_id"]?.toString()
        // The lookup keys on slotId2, the original slot id, since after an earlier setSlotId the
        // current slotId is already the mapped id.
        val posId = AdSourceMapManager.getPosId(slotId2, originalSubPosId)
        // Example: built with slot "A" and source_id "s1" mapped to "B" returns "B"; with no
        // mapping, or an empty one, the current mSlotId is returned unchanged, so repeated calls
        // are stable.
        return if (!posId.isNullOrEmpty()) {
            Logger2.info("RewardVideoControllerImpl", "${System.identityHashCode(this)} 替换广告位成功，posId:${mSlotId}(source $originalSubPosId)映射后的真实广告位是${posId}")
            posId
        } else {
            Logger2.info("RewardVideoControllerImpl", "${System.identityHashCode(this)} 替换广告位失败，posId:${mSlotId}(source $originalSubPosId)未找到映射后的广告位")
            mSlotId
        }
    }
}
