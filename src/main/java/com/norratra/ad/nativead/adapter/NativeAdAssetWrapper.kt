package com.norratra.ad.nativead.adapter

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout

import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.ams.exposure.VideoPlayTracker
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.integration.AudioContext
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.integration.TMEDownloadListener
import com.norratra.ad.integration.TMEImage
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.TMETagMsg
import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.integration.TMEVideoPreloadListener
import com.norratra.ad.integration.nativead.NativeAdInteractiveListener
import com.norratra.ad.integration.nativead.NativeAdInteractiveType
import com.norratra.ad.integration.nativead.NativeAdInteractiveWidget
import com.norratra.ad.integration.nativead.TMEADExtCallBack
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.integration.nativead.TMENativeAdEventListener
import com.norratra.ad.integration.nativead.TMENativeAdTemplate
import com.norratra.ad.integration.nativead.TMENativeAdTemplateListener
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.integration.nativead.TMETimelineComponentInfo
import com.norratra.ad.common.log.Logger
import com.norratra.ad.webdownload.wrapper.DownloadListenerWrapper
import com.norratra.ad.webdownload.wrapper.ExtCallBackWrapper
import com.norratra.ad.webdownload.wrapper.VideoListenerWrapper
import com.norratra.ad.webdownload.wrapper.VideoPreloadListenerWrapper
import com.norratra.ad.loading.LoadingIndicator
import com.norratra.ad.webdownload.listener.InteractiveListenerWrapper
import com.norratra.ad.webdownload.listener.TemplateListenerWrapper

/**
 * Public face of a BaseNativeAdAsset. Almost every call is forwarded unchanged. The exceptions are
 * listener arguments, which are wrapped in internal adapter types before they reach the asset, and
 * the few methods commented below that add steps of their own.
 */
internal class NativeAdAssetWrapper(val originAsset: BaseNativeAdAsset) : TMENativeAdAsset {

    override fun getADType() = originAsset.getADType()

    override fun getAppCommentNum() = originAsset.getAppCommentNum()

    override fun getAppScore() = originAsset.getAppScore()

    override fun getAppSize() = originAsset.getAppSize()

    override fun getDescription() = originAsset.getDescription()

    override fun getDownloadProgress() = originAsset.getDownloadProgress()

    override fun getDownloadStatus() = originAsset.getDownloadStatus()

    override fun getIconImage() = originAsset.getIconImage()

    override fun getButtonImage() = originAsset.getButtonImage()

    override fun getImageList() = originAsset.getImageList()

    override fun getTitle() = originAsset.getTitle()

    override fun getButtonText() = originAsset.getButtonText()

    override fun getLandingPageUrl() = originAsset.getLandingPageUrl()

    override fun isAppAd() = originAsset.isAppAd()

    override fun isLowThresholdAd()=originAsset.isLowThresholdAd()

    override fun setClickArea(isClickAreaEnable: Boolean) {
        originAsset.setClickArea(isClickAreaEnable)
    }

    override fun getDataType() = originAsset.getDataType()

    override fun isTemplateAd() = originAsset.isTemplateAd()

    override fun getAdId() = originAsset.getAdId()

    override fun getPosId() = originAsset.getPosId()

    override fun getAdTag() = originAsset.getAdTag()

    override fun getAdLogoText(): String? = originAsset.getAdLogoText()

    override fun getVideoPlaySeq() = originAsset.getVideoPlaySeq()

    override fun getServerSeq() = originAsset.getServerSeq()

    /**
     * Forwarded only, because this wrapper holds no state of its own beyond originAsset.
     */
    override fun release() {
        originAsset.release()
    }

    override fun getCoverColor(): String? = originAsset.getCoverColor()

    override fun setMediaMute(mute: Boolean) {
        originAsset.setMediaMute(mute)
    }


    override fun getModuleTitle(): String? = originAsset.getModuleTitle()

    override fun getAdInterval(): Int = originAsset.getAdInterval()

    override fun getVideoClickArea(): Int? = originAsset.getVideoClickArea()

    override fun canShowEndcard() = originAsset.canShowEndcard()

    override fun canShowMidcard() = originAsset.canShowMidcard()

    override fun enableClose() = originAsset.enableClose()

    override fun getClickArea(): Int = originAsset.getClickArea()

    override fun getAdWidth(): Int = originAsset.getAdWidth()

    override fun getAdHeight(): Int = originAsset.getAdHeight()

    override fun getForecastTxt(): String = originAsset.getForecastTxt()

    override fun getForecastBtnTxt(): String = originAsset.getForecastBtnTxt()

    override fun getForecastDuration(): Int? = originAsset.getForecastDuration()

    override fun needShowForecast(): Boolean  = originAsset.needShowForecast()

    override fun getFreezeImage(): TMEImage = originAsset.getFreezeImage()

    override fun getLoadAdParamsValue(key: String): Any? = originAsset.getLoadAdParamsValue(key)

    override fun getExtra(key: String): Any? = originAsset.getExtra(key)

    override fun getUnfinishedRewardText(): String = originAsset.getUnfinishedRewardText()

    override fun getFinishedRewardText(): String = originAsset.getFinishedRewardText()

    override fun getFinishedRewardToast(): String = originAsset.getFinishedRewardToast()

    override fun getRewardTime(): Int = originAsset.getRewardTime()

    override fun getImageAdDisplayTime(): Int = originAsset.getImageAdDisplayTime()

    override fun getSubPosId(): String = originAsset.getSubPosId()

    override fun getRewardDuration(): Int = originAsset.getRewardDuration()

    override fun getImageTxtClickRewardTime(): Int = originAsset.getImageTxtClickRewardTime()

    override fun getRewardTitle(): String = originAsset.getRewardTitle()

    override fun getRewardText(): String = originAsset.getRewardText()

    override fun getStartPlayTime(): Int = originAsset.getStartPlayTime()

    override fun isVipEarningModeAd(): Boolean = originAsset.isVipEarningModeAd()

    override fun getSource(): String = originAsset.getSource()

    override fun getPodcastAdTag(): TMETagMsg = originAsset.getPodcastAdTag()


    override fun getAudioAdType(): Int = originAsset.getAudioAdType()

    override fun getAudioAdUrl(): String = originAsset.getAudioAdUrl()

    override fun getAudioAdSongName(): String = originAsset.getAudioAdSongName()

    override fun getAudioAdSinger(): String = originAsset.getAudioAdSinger()

    override fun getSongMinLeftShowAdTime(): Int = originAsset.getSongMinLeftShowAdTime()

    override fun getAudioAdSongId(): String = originAsset.getAudioAdSongId()

    override fun getAudioAdSingerId(): String = originAsset.getAudioAdSingerId()

    override fun getAudioAdAlbumUrl(): String =originAsset.getAudioAdAlbumUrl()

    override fun checkExpoLimit(): Boolean = originAsset.checkExpoLimit()

    override fun getVerifyContent(): String =originAsset.getVerifyContent()

    override fun isEndcardShowing(): Boolean  =originAsset.isEndcardShowing()

    override fun getFirstInsertPosition(): Int = originAsset.getFirstInsertPosition()

    /**
     * Unlike the other getters, this reads the asset's params map directly under "audio_context".
     * A missing entry yields null, and an entry of any other type makes the cast throw
     * ClassCastException.
     */
    override fun getAudioContext(): AudioContext? = originAsset.params.get("audio_context") as AudioContext?

    override fun startVideo() {
        originAsset.startVideo()
    }

    override fun setAudioContext(context: AudioContext) {
        originAsset.setAudioContext(context)
    }

    override fun pauseVideo() {
        originAsset.pauseVideo()
    }

    override fun changeTemplateContainerSize(width: Int, height: Int) {
        originAsset.changeTemplateContainerSize(width, height)
    }

    override fun isTimeValid(): Boolean = originAsset.isTimeValid()

    override fun callOnClick(action: String) {
       originAsset.callOnClick(action)
    }

    override fun setCommonAction(action: String, args: Any?) {
        originAsset.setCommonAction(action, args)
    }

    override fun buildMadPlayTrackHandler(): VideoPlayTracker {
        return originAsset.buildMadPlayTrackHandler()
    }

    override fun buildAdCardCardDelegate() = originAsset.buildAdCardCardDelegate()

    override fun onMadEvent(madReportEvent: MadReportEvent) {
       originAsset.onMadEvent(madReportEvent)
    }

    override fun isContractAd(): Boolean = originAsset.isContractAd()

    override fun getSubAdList():Array<Long> = originAsset.getSubAdList()

    override fun isShowAdMark(): Boolean = originAsset.isShowAdMark()

    override fun setFeedExpPosition(feedExpPosition: Int) {
        originAsset.setFeedExpPosition(feedExpPosition)
    }

    override fun setFeedClientPosition(feedClientPosition: Int) {
        originAsset.setFeedClientPosition(feedClientPosition)
    }

    override fun setFeedRankPosition(feedRankPosition: Int) {
        originAsset.setFeedRankPosition(feedRankPosition)
    }

    override fun setCloseDialogText(title: String, desc: String, confirmBtnText: String, cancelBtnText: String) {
        originAsset.setCloseDialogText(title, desc, confirmBtnText, cancelBtnText)
    }

    override fun setFeedIndex(feedIndex: Int) {
        originAsset.setFeedIndex(feedIndex)
    }

    override fun getAudioAdVolume() = originAsset.getAudioAdVolume()

    override fun setCustomCloseDialog(view: View) {
        originAsset.setCustomCloseDialog(view)
    }

    override fun pauseMidcardExpose(pauseVideoPlay: Boolean) {
        originAsset.pauseMidcardExpose(pauseVideoPlay)
    }

    override fun resumeMidcardExpose(resumeVideoPlay: Boolean) {
        originAsset.resumeMidcardExpose(resumeVideoPlay)
    }

    override fun getVideoLastFrameBitmap(): Bitmap? {
        return originAsset.getVideoLastFrameBitmap()
    }

    override fun getAdNetworkType(): String = originAsset.getAdNetworkType()

    override fun showSmallBanner(): Boolean = originAsset.showSmallBanner()

    override fun vlEventPost(eventId: String, params: Map<String, Any?>) {
        originAsset.vlEventPost(eventId, params)
    }

    override fun resumeVideo() {
        originAsset.resumeVideo()
    }
    
    override fun getInteractiveType(): NativeAdInteractiveType {
        return originAsset.getInteractiveType()
    }

    override fun isInteractiveAd(): Boolean = originAsset.isInteractiveAd()

    override fun getInteractiveInfo(): Map<String, Any> {
        return originAsset.getInteractiveInfo()
    }

    override fun getInteractiveWidget(type: NativeAdInteractiveType?): NativeAdInteractiveWidget {
        return originAsset.getInteractiveWidget(type)
    }

    override fun setInteractiveParams(params: Map<String, Any?>) {
        originAsset.setInteractiveParams(params)
    }

    override fun setInteractiveListener(interactiveListener: NativeAdInteractiveListener) {
        // The caller's listener is wrapped before the asset sees it. The download, ext-callback,
        // video preload and template listeners below are handled the same way.
        originAsset.setInteractiveListener(InteractiveListenerWrapper(interactiveListener))
    }

    override fun stopVideo() {
        originAsset.stopVideo()
    }

    override fun closeAction(closeFromVideo: Boolean) {
        originAsset.closeAction(closeFromVideo)
    }

    override fun onEvent(event: String) {
        // The event is forwarded with no params, and the reset below runs only after that call
        // returns.
        originAsset.onEvent(event, null)
        // Skipping the ad resets the played time
        if (event == "ad_skip") {
            // Stored as a Long (0L, not 0), so a reader that casts this entry to Long does not
            // meet a boxed Integer.
            originAsset.params.put("played_time", 0L)
        }
    }

    override fun notifyOnScrolled(dx: Int, dy: Int) {
        originAsset.notifyOnScrolled(dx, dy)
    }

    override fun registerDownloadListener(listener: TMEDownloadListener) {
        originAsset.registerDownloadListener(DownloadListenerWrapper(listener))
    }

    override fun setAdExtCallBack(extCallBack: TMEADExtCallBack) {
        originAsset.setAdExtCallBack(ExtCallBackWrapper(extCallBack))
    }

    override fun isFreeMode(): Boolean = originAsset.isFreeMode()

    override fun bindViews(
        container: TMENativeAdContainer,
        clickableViewIds: TMENativeAdTemplate?,
        logoLayout: FrameLayout.LayoutParams?,
        listener: TMENativeAdEventListener,
    ) {
        // The container is adapted with the asset's adapt data first, so bindViews works on the
        // already adapted container.
        container.adapt(originAsset, originAsset.getAdaptData())
        originAsset.bindViews(container, clickableViewIds, logoLayout, listener)
    }

    override fun getTemplateWidget(): Any? {
        return originAsset.getTemplateWidget()
    }

    override fun getVoiceMuteShow(): Boolean {
        return originAsset.getVoiceMuteShow()
    }

    override fun getTimelineComponentInfo(): ArrayList<TMETimelineComponentInfo> {
        return originAsset.getTimelineComponentInfo()
    }

    override fun bindMediaView(mediaContainer: ViewGroup, listener: TMEVideoListener) {
        // The wrapper is built before the check because the initialization failure below is
        // reported through it as well.
        var videoListenerWrapper = VideoListenerWrapper(listener)
        // Without an initialized core nothing is bound: the listener gets error code -1 with
        // "context not init", the error is logged, and the method returns.
        if (!TmeAdsCore.isInitialized()) {
            videoListenerWrapper.onVideoError(-1, "context not init")
            Logger.error(
                "BaseNativeAdAsset",
                "context is not init! "
            )
            return
        }
        // An empty builder supplies the media option for this overload.
        originAsset.bindMediaView(mediaContainer, TMEMediaOption.newBuilder().build(), videoListenerWrapper)
    }

    /**
     * Unlike the two-argument overload, this one runs no initialization check and passes the
     * caller's listener to the asset without wrapping it.
     */
    override fun bindMediaView(mediaContainer: ViewGroup, tmeMediaOption: TMEMediaOption, listener: TMEVideoListener) {
        originAsset.bindMediaView(mediaContainer, tmeMediaOption, listener)
    }

    override fun preloadVideo(listener: TMEVideoPreloadListener) {
        originAsset.preloadVideo(VideoPreloadListenerWrapper(listener))
    }

    override fun preloadVideo(
        listener: TMEVideoPreloadListener,
        preloadVideoType: Int?,
        partPreDownloadMinSizeKB: Long?,
        partPreDownloadTimeoutMS: Long?,
    ) {
        // The nullable preload settings are passed through as given, and this wrapper applies no
        // defaults.
        originAsset.preloadVideo(VideoPreloadListenerWrapper(listener), preloadVideoType, partPreDownloadMinSizeKB, partPreDownloadTimeoutMS)
    }

    override fun preloadImage(callBack: ValueCallback<Boolean>) {
        // The caller's callback is not handed to the asset directly. PreloadImageCallback re-posts
        // the result through ViewUtils.post instead.
        originAsset.preloadImage(PreloadImageCallback(callBack))
    }

    override fun preloadImageFromUrl(imageUrlList: MutableList<String>?, listener: ValueCallback<Boolean>) {
        // A null URL list is forwarded as is, and the result is re-posted the same way as in
        // preloadImage.
        originAsset.preloadImageFromUrl(imageUrlList,  PreloadImageUrlCallback(listener))
    }

    override fun notifyVisibilityChanged(isVisible: Boolean) {
        originAsset.notifyVisibilityChanged(isVisible)
    }

    override fun bindTemplate(container: TMENativeAdContainer, templateAdParams: TMETemplateParams, listener: TMENativeAdTemplateListener?) {
        // A null template listener is still wrapped, so the asset always receives a non-null
        // TemplateListenerWrapper.
        originAsset.bindTemplate(container, templateAdParams, TemplateListenerWrapper(listener))
    }

    /**
     * 自定义loading动画
     */
    override fun setCustomLoadingView(loadingView: LoadingIndicator?) {
        originAsset.setCustomLoadingView(loadingView)
    }

    /**
     * Unlike the one-argument overload, this forwards params as given and never resets
     * played_time, even for "ad_skip".
     */
    override fun onEvent(event: String, params: Map<String, Any?>?) {
        originAsset.onEvent(event, params)
    }

    /**
     * Adapts the asset's generic callback to the caller's Boolean one. The value is cast to
     * Boolean?, so null passes through while any non-Boolean value throws ClassCastException. The
     * runnable gets this wrapper, whose callback field holds the caller's callback.
     */
    class PreloadImageCallback<T>(val callback: ValueCallback<Boolean>): ValueCallback<T> {
        override fun onReceiveValue(value: T) {
            ViewUtils.post(PreloadImageRunnable(this, value as Boolean?))
        }
    }

    /**
     * Same adaptation as PreloadImageCallback, kept as a separate type for the URL-list preload.
     */
    class PreloadImageUrlCallback<T>(val callback: ValueCallback<Boolean>) : ValueCallback<T> {
        override fun onReceiveValue(value: T) {
            ViewUtils.post(PreloadImageUrlRunnable(this, value as Boolean?))
        }
    }

}
