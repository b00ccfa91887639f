package com.norratra.ad.nativead.asset

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.adload.AdImage
import com.norratra.ad.ams.exposure.AdActionHandler
import com.norratra.ad.ams.exposure.VideoPlayTracker
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.e.vectorlayout.VLRenderManager
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.init.AdEventListener
import com.norratra.ad.init.Params
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.integration.AudioContext
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.TMETagMsg
import com.norratra.ad.integration.nativead.NativeAdInteractiveListener
import com.norratra.ad.integration.nativead.NativeAdInteractiveType
import com.norratra.ad.integration.nativead.NativeAdInteractiveWidget
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMEADExtCallBack
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.integration.nativead.TMETimelineComponentInfo
import com.norratra.ad.landing.AdActionListener
import com.norratra.ad.loading.LoadingIndicator
import com.norratra.ad.log.Logger2
import com.norratra.ad.nativead.adload.exposure.midcard.MidcardCallback
import com.norratra.ad.nativead.callback.NativeAdEventForwarder
import com.norratra.ad.nativecache.AdDownloadCallback
import com.norratra.ad.nativecache.AdEventCallback
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.report.model.VideoSeeInfo2
import com.norratra.ad.tme.render.card.AdCardDelegate
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.getAdPlatform
import com.norratra.ad.tmead.core.madmodel.isInteractiveAd
import com.norratra.ad.tmead.core.madmodel.isVideoAd
import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo
import com.norratra.ad.util.FileUtils2
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * The presenter of a native ad's style (one per creative style, built by
 * AdDelegate.createPresenter): the ad's material, texts and report data read from its MAD model,
 * its click and close, and the listener its events go to. This base shows an image style; the
 * media styles (BaseMediaNativeAdAsset) add the video.
 *
 * adInfo, its size and the listener fields are plain JVM fields so that they don't clash with
 * AdDelegate's getters of the same names.
 */
open class BaseNativeAdAsset(
    @JvmField val adInfo: AdInfo,
    @JvmField val specificationId: String,
    @JvmField val horizontal: Boolean
) : AdDelegate {

    /** The material's size: the ui's material size (0 when the answer gives none). */
    @JvmField
    val adWidth: Int = adInfo.ui?.videoWidth?.toIntOrNull() ?: 0

    @JvmField
    val adHeight: Int = adInfo.ui?.videoHeight?.toIntOrNull() ?: 0

    /** The params of the last bind (the host's load and bind params). */
    var adParams: Params? = null

    /** The container the ad was last bound to. */
    var adContainer: ViewGroup? = null

    /** The view whose visibility decides the ad's exposure and play (the bound container). */
    var checkView: View? = null

    /** The ad's events go here (the mediation asset's forwarder to the host's listeners). */
    var adListener: NativeAdEventForwarder? = null

    @JvmField
    var adExtCallBack: TMEADExtCallBack? = null

    /** The VL renderer the host gives (setDislikeListener), which template styles draw with. */
    var vlRenderManager: VLRenderManager? = null

    @JvmField
    var interactiveListener: NativeAdInteractiveListener? = null

    @JvmField
    var eventListener: AdEventListener? = null

    private var midcardCallback: MidcardCallback? = null
    private var audioContext: AudioContext? = null
    private var loadingView: LoadingIndicator? = null
    private var interactiveParams: Map<String, Any?>? = null
    private var feedIndex: Int = 0
    private var stringValue: String = ""
    private var closeDialogTexts: Array<String>? = null
    private var closeDialogView: View? = null
    private var released = false
    private val viewHolder = AdViewHolder()

    /** A landing page jump of the ad's click goes to its listener. */
    val jumpListener: AdActionListener = object : AdActionListener() {
        override fun onAdJumpAction(
            status: Int,
            verifyContent: String?,
            needVerify: Boolean?,
            serverSeq: String?,
            amsLandingPageType: Int?
        ) {
            adListener?.onAdJumpActionCall(AdJumpActionInfo())
        }
    }

    override val isShowCloseSupported: Boolean
        get() = true

    fun getPosConfig(): PosConfigBean? = adInfo.posId?.let { PosConfigManager.getPosConfig(it) }

    fun getViewHolder(): AdViewHolder = viewHolder

    /** Whether the ad's image may be webp / gif (its image type 1 or 2 may be webp). */
    fun isWebp(): Boolean = adInfo.ui?.imgType == 1 || adInfo.ui?.imgType == 2

    fun isGif(): Boolean = adInfo.ui?.gifUrl?.isNotEmpty() == true

    /** The media failed to load: the ad's listener gets the error. */
    fun onVideoLoadFailed(msg: String) {
        Logger2.error(TAG, "onVideoLoadFailed: $msg")
        adListener?.onAdError(-1, msg)
    }

    override fun setListenerAdapter(listener: NativeAdEventForwarder) {
        adListener = listener
    }

    override fun bindViews(viewGroup: ViewGroup, clickViews: List<View>?, creativeViews: List<View>?, params: Params) {
        adParams = params
        adContainer = viewGroup
        checkView = viewGroup
        clickViews?.forEach { view ->
            view.setOnClickListener { handleClick(it, "") }
        }
    }

    override fun bindMediaView(container: ViewGroup, mediaOption: TMEMediaOption, callback: AdEventCallback) {
        Logger2.debug(TAG, "bindMediaView, style $specificationId")
        adContainer = container
    }

    override fun bindTemplateView(
        container: ViewGroup,
        motionLayoutData: TMETemplateParams,
        params: Params,
        callback: AdEventCallback?,
    ) {
        adParams = params
        adContainer = container
        Logger2.info(TAG, "bindTemplateView, style $specificationId is no template")
    }

    override fun bindClickViews(
        container: ViewGroup,
        motionLayoutData: List<View>,
        exposeViews: List<View>?,
        params: Params?,
    ) {
        adParams = params
        adContainer = container
        motionLayoutData.forEach { view ->
            view.setOnClickListener { handleClick(it, "") }
        }
    }

    /**
     * The ad's click: its landing page opens (the click is reported there) and the listener gets
     * the page's type. Always taken.
     */
    open fun handleClick(view: View, viewType: String): Boolean {
        val result = AdActionHandler.handleClick(
            view.context,
            adInfo,
            needReport = true,
            rewardInfo = null,
            needAnimation = adParams?.getString("need_animation", "") ?: ""
        )
        adListener?.onAdClickType(result)
        return true
    }

    override fun onWidgetClick(view: View, type: String): Boolean = handleClick(view, type)

    override fun setEventListener(listener: AdEventListener) {
        eventListener = listener
    }

    /** Whether the ad's show count is limited (the ui gives a maximum). */
    override fun checkExpoLimit(): Boolean = (adInfo.ui?.showMaxTime ?: 0) > 0

    override fun getVoiceMuteShow(): Boolean = adInfo.isVideoAd()

    override fun changeTemplateContainerSize(width: Int, height: Int) {
        val container = adContainer ?: return
        val lp = container.layoutParams ?: return
        lp.width = width
        lp.height = height
        container.layoutParams = lp
    }

    override fun vlEventPost(eventId: String, params: Map<String, Any>) {
        Logger2.debug(TAG, "vlEventPost $eventId, style $specificationId is no template")
    }

    override fun setDislikeListener(renderManager: VLRenderManager) {
        vlRenderManager = renderManager
    }

    override fun setMediaMute(mute: Boolean) {
    }

    override fun getTemplateId(): String = adInfo.ui?.templateId ?: adInfo.base?.templateId ?: ""

    override fun getTemplateWidget(): Any? = vlRenderManager?.renderView

    override fun buildAdCardCardDelegate(): AdCardDelegate? = null

    override fun closeAction(flag: Boolean) {
        onCloseButtonClicked()
    }

    open fun onCloseButtonClicked() {
        adListener?.onCloseClick()
    }

    override fun enableClose(): Boolean = isShowCloseSupported

    override fun setAdCallback(callback: MidcardCallback?) {
        midcardCallback = callback
    }

    /** An SDK event of the ad, with its values as the event's detail. */
    override fun onEvent(event: String, map: Map<String, Any>?) {
        AdEventReporter.report(event, adInfo, extra = map?.let { JSONObject(it).toString() })
    }

    override fun setAudioContext(context: AudioContext) {
        audioContext = context
    }

    override fun preloadImage(listener: ValueCallback<Boolean>) {
        preloadImageFromUrl(listOfNotNull(adInfo.ui?.img), listener)
    }

    /**
     * Loads each image through the SDK's image loader; the listener learns once whether all
     * loaded (true for an empty list).
     */
    override fun preloadImageFromUrl(urlList: List<String>?, listener: ValueCallback<Boolean>) {
        val urls = urlList?.filter { it.isNotEmpty() }.orEmpty()
        val loader = TmeAdsCore.getImageLoader()
        if (urls.isEmpty() || loader == null) {
            listener.onReceiveValue(urls.isEmpty())
            return
        }
        val left = AtomicInteger(urls.size)
        var allLoaded = true
        urls.forEach { url ->
            val config = ITmeAdImageLoadProxy.Config(url).asBitmap().callback(ValueCallback<Any> { result ->
                if (result == null) allLoaded = false
                if (left.decrementAndGet() == 0) listener.onReceiveValue(allLoaded)
            })
            loader.load(TmeAdsCore.context, config)
        }
    }

    override fun release() {
        released = true
        adListener = null
        adExtCallBack = null
        interactiveListener = null
        eventListener = null
        midcardCallback = null
        adContainer = null
        checkView = null
    }

    override fun getVideoLastFrameBitmap(): Bitmap? = null

    /** A feed layout's image-text click reward is earned: the host hears onReward. */
    fun callOnReward() {
        adListener?.onReward()
    }

    /** The user asks for the reward ad from a feed layout: the host's ext callback hears it. */
    fun notifyClickShowRewardAd() {
        adListener?.onClickShowRewardAd()
    }

    override fun getDescription(): String = adInfo.ui?.desc ?: ""

    override fun isTemplateAd(): Boolean = getADType() == NativeAdType.VL_TEMPLATE_TYPE

    /** The image style by its direction (the factory's horizontal flag). */
    override fun getADType(): NativeAdType =
        if (horizontal) NativeAdType.IMAGE_LANDSCAPE else NativeAdType.IMAGE_PORTRAIT

    override fun getSource(): String = adInfo.getAdPlatform()

    override fun getFirstInsertPosition(): Int = 0

    override fun getAppScore(): Int = adInfo.ui?.appScore ?: 0

    override fun getAppCommentNum(): Int = 0

    override fun getAppSize(): Int = adInfo.ui?.appSize?.toIntOrNull() ?: 0

    override fun getCoverColor(): String? = adInfo.ui?.coverColor

    override fun getCoverBitmap(): Bitmap? = null

    override fun getVerifyContent(): String = adInfo.ui?.rewardFinishAlertText ?: ""

    override fun getAdWidth(): Int = adWidth

    override fun getAdHeight(): Int = adHeight

    override fun getInteractiveType(): NativeAdInteractiveType? =
        if (adInfo.isInteractiveAd()) NativeAdInteractiveType.SHAKE else null

    override fun getInteractiveWidget(type: NativeAdInteractiveType): NativeAdInteractiveWidget? = null

    override fun getButtonText(): String? = adInfo.ui?.buttonText

    override fun getButtonImage(): AdImage? = null

    override fun getIconImage(): AdImage? =
        (adInfo.ui?.appIcon ?: adInfo.ui?.corporateLogo)?.takeIf { it.isNotEmpty() }?.let {
            AdImage(0, 0, it, adInfo.ui?.imgType ?: 0)
        }

    override fun getPodcastAdTag(): TMETagMsg? = null

    override fun getRewardTime(): Int = adInfo.ui?.firstRewardTime ?: 0

    override fun isAppAd(): Boolean = !adInfo.landingPage?.pkgName.isNullOrEmpty()

    override fun isInteractiveAd(): Boolean = adInfo.isInteractiveAd()

    override fun isContractAd(): Boolean = !adInfo.base?.contractId.isNullOrEmpty()

    override fun isShowAdMark(): Boolean = true

    /** Valid from its effective time until its expiry (seconds; a missing expiry never ends). */
    override fun isTimeValid(): Boolean {
        val now = System.currentTimeMillis() / 1000
        val effective = adInfo.base?.effectiveTime ?: 0L
        val expires = adInfo.base?.expiresTime ?: 0L
        return now >= effective && (expires == 0L || now < expires)
    }

    override fun getFreezeImage(): AdImage? = getImageList().firstOrNull()

    /** Counts the ad's show on its model (how often, first and last time). */
    override fun onAdExposed() {
        val now = System.currentTimeMillis()
        if (adInfo.showTimes == 0) adInfo.firstShowTime = now
        adInfo.showTimes++
        adInfo.lastShowTime = now
    }

    override fun setInteractiveListener(interactiveListener: NativeAdInteractiveListener) {
        this.interactiveListener = interactiveListener
    }

    override fun isFreeMode(): Boolean = adInfo.ui?.useAdFreeTime == 1

    /** A click the host asks for: the ad's landing page, as a click on the bound container. */
    override fun callOnClick(extJson: String) {
        adContainer?.let { handleClick(it, extJson) }
    }

    override fun isEndcardShowing(): Boolean = false

    override fun showEndcard() {
    }

    override fun setInteractiveParams(params: Map<String, Any?>?) {
        interactiveParams = params
    }

    override fun getFinishedRewardText(): String? = adInfo.ui?.finishedRewardButtonText

    override fun getUnfinishedRewardText(): String? = adInfo.ui?.unfinishedRewardButtonText

    override fun getFinishedRewardToast(): String? = adInfo.ui?.rewardFinishAlertText

    override fun getRewardTitle(): String? = adInfo.ui?.extraTitle

    override fun getRewardText(): String = adInfo.ui?.extraText ?: ""

    override fun getPosId(): String = adInfo.posId ?: ""

    override fun hideAd() {
        adContainer?.visibility = View.GONE
    }

    override fun getSubAdList(): Array<Long>? = null

    override fun getTitle(): String? = adInfo.ui?.txt

    override fun getForecastTxt(): String? = null

    override fun getForecastBtnTxt(): String? = null

    override fun getForecastDuration(): Int? = null

    override fun showSmallBanner(): Boolean = false

    override fun getModuleTitle(): String? = adInfo.ui?.cardSubTitle

    override fun getAdInterval(): Int = 0

    override fun needShowForecast(): Boolean = false

    /** The ad's interactive info, without the parts the answer doesn't give. */
    override fun getInteractiveInfo(): Map<String, Any> {
        val info = adInfo.ui?.interactiveInfo ?: return emptyMap()
        return listOf(
            "interactive_type" to info.interactiveType,
            "title" to info.title,
            "description" to info.description,
            "image_url" to info.imageUrl,
            "ext_info" to info.extInfo
        ).mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
    }

    override fun isVipEarningModeAd(): Boolean = (adInfo.ui?.vipEarningGold ?: 0) > 0

    override fun getClickArea(): Int = adInfo.ui?.materialClickArea ?: 0

    override fun getLandingPageUrl(): String = adInfo.landingPage?.landingPage ?: ""

    override fun getVideoClickArea(): Int? = null

    override fun pauseAd() {
        pauseVideo()
    }

    override fun resumeAd() {
        resumeVideo()
    }

    override fun pauseMidcardExpose(animation: Boolean) {
    }

    override fun resumeMidcardExpose(animation: Boolean) {
    }

    override fun setCloseDialogText(title: String, desc: String, confirmBtnText: String, cancelBtnText: String) {
        closeDialogTexts = arrayOf(title, desc, confirmBtnText, cancelBtnText)
    }

    override fun setCustomCloseDialog(view: View) {
        closeDialogView = view
    }

    override fun notifyOnScrolled(dx: Int, dy: Int) {
    }

    override fun notifyVisibilityChanged(visible: Boolean) {
    }

    override fun getAdLogoText(): String? = adInfo.ui?.sponsorText

    override fun setCustomLoadingView(loadingView: LoadingIndicator?) {
        this.loadingView = loadingView
    }

    override fun setFeedIndex(index: Int) {
        feedIndex = index
        adInfo.feedExpPos = index
    }

    /** The ad's image, its cached copy when one is on disk (none when the ad has no image). */
    override fun getImageList(): List<AdImage> {
        val img = adInfo.ui?.img ?: return emptyList()
        val cached = FileUtils2.getImageCachePath(img)
        val url = if (FileUtils2.isFileExists(cached)) cached else img
        if (url.isEmpty()) return emptyList()
        return listOf(AdImage(adWidth, adHeight, url, adInfo.ui?.imgType ?: 0))
    }

    override fun getRewardDuration(): Int = adInfo.ui?.rewardCountdown ?: 0

    override fun getImageTxtClickRewardTime(): Int = adInfo.ui?.clickRewardTime ?: 0

    override fun getSongMinLeftShowAdTime(): Int = 0

    override fun setCommonAction(action: String, args: Any?) {
        Logger2.debug(TAG, "setCommonAction $action")
    }

    override fun getImageAdDisplayTime(): Int = adInfo.ui?.adImgDurationTime ?: 0

    override fun setAdExtCallBack(callBack: TMEADExtCallBack) {
        adExtCallBack = callBack
    }

    override fun getExtra(key: String): Any? = adInfo.extra[key]

    /** Auto-play is the media styles' flag (BaseMediaNativeAdAsset.autoPlay); an image has no play. */
    override fun setAutoPlay(autoPlay: Boolean) {
    }

    override fun setStringValue(value: String) {
        stringValue = value
    }

    override fun isReady(): Boolean = !released && isTimeValid()

    override fun isAvailable(): Boolean = !released && isTimeValid()

    override fun getTimelineComponentInfo(): ArrayList<TMETimelineComponentInfo>? = null

    override fun getSubPosId(): String = adInfo.ui?.posId ?: ""

    override fun getStartPlayTime(): Int = adInfo.ui?.videoStartPosition ?: 0

    override fun getAdInfo(): AdInfo = adInfo

    override fun getAdId(): String = adInfo.base?.cl ?: ""

    /** An app download's progress (key: the state, max and current: the sizes) as an SDK event. */
    override fun reportEvent(downloadMonitorInfo: AdDownloadCallback, key: Int?, max: Long?, current: Long?) {
        AdEventReporter.report("download", adInfo, value = key?.toString(), extra = "$current/$max")
    }

    override fun buildMadPlayTrackHandler(): VideoPlayTracker = VideoPlayTracker(adInfo)

    /** An image style has no media to preload but its image. */
    override fun preloadMedia(listener: AdDownloadCallback, mode: Int?, start: Long?, end: Long?) {
        preloadVideo(listener, mode, start, end)
    }

    open fun preloadVideo(
        listener: AdDownloadCallback,
        preloadVideoType: Int?,
        clientPartPreDownloadMinSize: Long?,
        clientPartPreDownloadMs: Long?
    ) {
        preloadImage(ValueCallback { loaded ->
            if (loaded) listener.onPreloadSuccess() else listener.onPreloadFailed(-1, "image load failed")
        })
    }

    override fun startVideo() {
    }

    override fun stopVideo() {
    }

    override fun pauseVideo() {
    }

    override fun resumeVideo() {
    }

    override fun getAdLogoBitmap(): Bitmap? = null

    override fun getNetworkType(): String? = adInfo.getAdPlatform()

    override fun isEndcardEnabled(): Boolean = adInfo.ui?.endCardType?.let { it != 0 } ?: false

    override fun isMidcardEnabled(): Boolean = false

    override fun notifyMuteChanged(mute: Boolean) {
        setMediaMute(mute)
    }

    override fun onAudioPlayStart() {
        AdEventReporter.report("audio_play_start", adInfo)
    }

    override fun reportSeeTime(videoSeeInfo: VideoSeeInfo2) {
        MadReportManager.reportVideoSee(adInfo, "video_see_time", videoSeeInfo)
    }

    /** Media states the image style doesn't have; the media styles override them. */
    open fun isRewardVideoEndAd(): Boolean = false

    open fun isRewardTimeReached(): Boolean = false

    open fun onVideoSeeInfoUpdate(videoSeeInfo: com.norratra.ad.report.core.data.model.VideoSeeInfo) {
    }

    open fun setAnimationOverride(enabled: Boolean) {
    }

    open fun setCloseDialogShowing(showing: Boolean) {
    }

    open fun setFeedLayoutVisible(visible: Boolean) {
    }

    open fun pauseMedia() {
        pauseVideo()
    }

    open fun resumePlayTrack() {
    }

    open fun resetFeedLayout() {
    }

    open fun updateDownloadPlayProgress(position: Int) {
    }

    /** The views a style adds over its material (an overlay layer on the media). */
    class AdViewHolder {
        private val overlayLayer = OverlayLayer()

        fun getOverlayLayer(): OverlayLayer = overlayLayer
    }

    class OverlayLayer {
        var layerView: View? = null

        val isShowing: Boolean
            get() = layerView?.let { it.visibility == View.VISIBLE && it.parent != null } ?: false
    }

    /** Passes a media's video events to the listener bound with it (params: the bind's params). */
    class MediaListenerWrapper(val listener: AdEventCallback?, val params: Params?) : AdEventCallback {
        override fun onVideoLoad() {
            listener?.onVideoLoad()
        }

        override fun onVideoAdStartPlay() {
            listener?.onVideoAdStartPlay()
        }

        override fun onVideoAdPaused() {
            listener?.onVideoAdPaused()
        }

        override fun onVideoResume() {
            listener?.onVideoResume()
        }

        override fun onVideoAdComplete() {
            listener?.onVideoAdComplete()
        }

        override fun onVideoProgress(position: Int, currentPlayTime: Int, duration: Int) {
            listener?.onVideoProgress(position, currentPlayTime, duration)
        }

        override fun onVideoPlayJank() {
            listener?.onVideoPlayJank()
        }

        override fun onMediaVolumeChanged(mute: Boolean) {
            listener?.onMediaVolumeChanged(mute)
        }

        override fun onVideoError(code: Int, errMsg: String) {
            listener?.onVideoError(code, errMsg)
        }
    }

    companion object {
        private const val TAG = "BaseNativeAdAsset"
    }
}
