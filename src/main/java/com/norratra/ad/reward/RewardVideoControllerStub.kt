/*
 * Implements RewardVideoController with no ad behind it. Setters and actions have empty bodies.
 * Getters return fixed values: 0, false, an empty string or null, and isAdValid returns true. The
 * only state is the AdListener stored by setAdListener. loadAD uses that listener to deliver a
 * failure AdEvent built from AdException.UNSUPPORTED through ExecutorUtils.postOrRun.
 * setAdListener therefore has to be called before loadAD, or the load produces no callback at all.
 * showAD does nothing, so no show, close or reward event ever comes from this class.
 */
package com.norratra.ad.reward

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.AudioContext
import com.norratra.ad.init.AdListener
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.init.error.AdException
import com.norratra.ad.integration.rewardvideo.RewardVideoController
import org.json.JSONObject

/**
 * Reward video controller that does nothing; loading only reports an error event to the listener.
 */
class RewardVideoControllerStub : RewardVideoController {
    /**
     * Stays null until setAdListener is called. It is read only by loadAD.
     */
    private var adListener: AdListener? = null

    override fun allowBackPress(allow: Boolean) {
    }

    override fun allowShowOpenVip(allow: Boolean) {
    }

    override fun canShowWithoutLoadFirst(): Boolean {
        return false
    }

    override fun closeAD() {
    }

    override fun getAdNetWorkName(): String {
        return ""
    }

    override fun getCustomParams(): String? {
        return null
    }

    override fun getECPM(): Int {
        return 0
    }

    override fun getECPMLevel(): String {
        return ""
    }

    override fun getExpireTimestamp(): Long {
        return 0L
    }

    override fun getExtra(key: String): Any? {
        return null
    }

    override fun getLocalPreloadedCover(): String? {
        return null
    }

    override fun getRewardLeftTime(): Int {
        return 0
    }

    override fun getRewardTime(): Int {
        return 0
    }

    override fun getSourceIdsConfig(): String? {
        return null
    }

    override fun getSourceIdsConfigMd5Code(): String? {
        return null
    }

    override fun getVerifyContent(): String {
        return ""
    }

    override fun hasShown(): Boolean {
        return false
    }

    override fun isAdExpired(): Boolean {
        return false
    }

    override fun isVLPrepareFinished(): Boolean {
        return false
    }

    override fun needGetRewardType(type: Int) {
    }

    override fun pauseAd() {
    }

    override fun release() {
    }

    override fun removeCacheAd() {
    }

    override fun reportEvent(madReportEvent: MadReportEvent) {
    }

    override fun resumeAd() {
    }

    override fun setAccountBalance(balance: Long) {
    }

    override fun setAudioContext(audioContext: AudioContext) {
    }

    override fun setAutoClose(autoClose: Boolean) {
    }

    override fun setChannelType(channelType: String?) {
    }

    override fun setCloseAction(closeClick: ValueCallback<Boolean>?) {
    }

    override fun setCloseDialog(dialog: View?) {
    }

    override fun setCustomExtraRewardInfo(extraInfo: String?) {
    }

    override fun setCustomFlowInfo(info: JSONObject?) {
    }

    override fun setCustomGradientRewardInfo(gradientInfo: String?) {
    }

    override fun setCustomReqNextView(view: View?) {
    }

    override fun setLeftTopTips(
        unmetTipsText: CharSequence?,
        hasDoneTipsText: CharSequence?,
        lessThanRewardTimeText: CharSequence?
    ) {
    }

    override fun setLoadAdParams(params: LoadAdParams) {
    }

    override fun setOneMoreAdTips(oneMoreAdTips: String?) {
    }

    override fun setPlayWithAudioFocus(withFocus: Boolean) {
    }

    override fun setReportPassThroughMap(reportExtra: HashMap<String, Any>) {
    }

    override fun setRewardADCloseDialogTips(
        videoDialogText: String?,
        videoConfirmButtonText: String?,
        videoCancelButtonText: String?,
        pageDialogText: String?,
        pageConfirmButtonText: String?,
        pageCancelButtonText: String?
    ) {
    }

    override fun setRewardADTopTips(
        videoUnmetTipsText: String?,
        videoHasDoneTipsText: String?,
        pageUnmetTipsText: String?,
        pageHasDoneTipsText: String?
    ) {
    }

    override fun setRewardADTopTipsV2(
        videoShorterThanRewardTipsText: String?,
        videoUnmetTipsText: String?,
        videoHasDoneTipsText: String?
    ) {
    }

    override fun setRewardFreeTime(freeTime: Int) {
    }

    override fun setRewardPass(rewardPass: String?) {
    }

    override fun setRewardPassExt(rewardPass: String?) {
    }

    override fun setTransparentTheme(transparentTheme: Boolean) {
    }

    override fun setVideoVolumeOn(isVolumeOn: Boolean) {
    }

    override fun showAD(context: Context) {
    }

    override fun vlEventPost(eventId: String, params: Map<String, Any>) {
    }

    override fun isAdValid(): Boolean {
        // This is the only boolean query in this class that returns true.
        return true
    }

    override fun bindVLView(container: ViewGroup, bundle: Bundle) {
    }

    override fun cacheCurrentAd() {
    }

    override fun setAdListener(listener: AdListener) {
        // A later call replaces the stored listener, and only the latest one receives load
        // failures.
        this.adListener = listener
    }

    override fun setCloseDialogTips(
        dialogText: String?,
        confirmButtonText: String?,
        cancelButtonText: String?,
        closeTipUnmetText: String?
    ) {
    }

    override fun setCloseDialogTipsColor(
        dialogTextColor: String?,
        confirmButtonTextColor: String?,
        cancelButtonTextColor: String?
    ) {
    }

    override fun setCustomAutoOpenCloseView(view: View) {
    }

    override fun setCustomFloatPlayerView(view: View, layoutParams: ViewGroup.LayoutParams) {
    }

    override fun setSwitchCloseDialogTipsColor(buttonBgColor: String) {
    }

    override fun showAutoOpenCloseButton(show: Boolean) {
    }

    override fun showRewardToast() {
    }

    override fun loadAD() {
        // Copying the field to a local means the runnable keeps the listener present at call time,
        // even if setAdListener replaces it before the runnable runs.
        val listener = this.adListener
        if (listener != null) {
            // The failure goes through ExecutorUtils.postOrRun instead of being called directly on
            // the listener here.
            ExecutorUtils.postOrRun(Runnable {
                // Each loadAD call with a listener set produces exactly one failure event, so two
                // calls produce two events.
                listener.onAdEvent(AdEvent.fail(AdException.UNSUPPORTED))
            })
        }
    }
}
