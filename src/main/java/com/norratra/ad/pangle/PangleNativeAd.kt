/*
 * Adapts a Pangle SDK native ad object to the app's BaseNativeAdAsset contract, so the ad layer
 * can read text, images, sizes and state from one place. Where the optional AdInfo carries
 * non-blank UI values, they override the SDK's own title, source, button text, description and
 * icon; otherwise the SDK values are returned. One lazily created PangleNativeListenerAdapter
 * serves as the download, interaction and video listener, and each listener passed in by a caller
 * is stored on it before it is handed to the SDK. Many playback, preload and dialog hooks are
 * empty or return fixed answers.
 */
package com.norratra.ad.pangle

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ImageView
import com.bykv.vk.openvk.TTDrawVfObject
import com.bykv.vk.openvk.TTNtObject
import com.bykv.vk.openvk.TTVfObject
import com.norratra.ad.adapter.common.util.removeFromParent
import com.norratra.ad.adapter.common.util.toImage
import com.norratra.ad.adapter.common.util.toImageList
import com.norratra.ad.common.log.Logger
import com.norratra.ad.util.FileUtils2 as FileUtils
import com.norratra.ad.util.DisplayUtils2.dipToPx
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.Params
import com.norratra.ad.integration.TMEDownloadListener
import com.norratra.ad.integration.TMEImage
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.integration.TMEVideoPreloadListener
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMEADExtCallBack
import com.norratra.ad.integration.nativead.TMEAudioAdVolume
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.integration.nativead.TMENativeAdEventListener
import com.norratra.ad.integration.nativead.TMENativeAdTemplate
import com.norratra.ad.nativead.adapter.BaseNativeAdAsset
import com.norratra.ad.report.model.AdReportEvent
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.report.tme.TmeReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.convertSpecificationId
import com.norratra.ad.tmead.core.madmodel.toJsonStr

/**
 * <英文缩写>Pangle</英文缩写>
 * <功能描述>原生广告广告回调实例</功能描述>
 */
class PangleNativeAd(val ad: TTNtObject,
              entry: AdNetworkEntry,
              params: Params, val adInfo: AdInfo?): BaseNativeAdAsset(entry, params) {

    /**
     * Built on first use by getHelper, so this ad has a single adapter instance; the download
     * state and progress getters read their values from it.
     */
    val helperLazy = lazy {
        PangleNativeListenerAdapter(params, entry, adInfo)
    }


    /**
     * Mute is not applied here; startVideo, pauseVideo, resumeVideo, stopVideo and the dialog
     * setters are likewise empty overrides.
     */
    override fun setMediaMute(mute: Boolean) {
    }

    override fun getADType(): NativeAdType? {
        // When adInfo supplies adMaterialId, it is parsed with toInt, so a non-numeric value
        // throws NumberFormatException. The result is converted to a specification id string and
        // matched against the listed ids. Otherwise the SDK's imageMode decides. In both branches
        // any unmatched value falls back to IMAGE_LANDSCAPE.
        val adMaterialId = adInfo?.ui?.adMaterialId
        if (adMaterialId != null) {
            //使用手段2中的adMaterialId
            val specificationId = convertSpecificationId(adMaterialId.toInt())
            Logger.info("BaseNativeAdAsset", "[getADType] imageMode:${ad.imageMode},specificationId:$specificationId")
            return when (convertSpecificationId(adMaterialId.toInt())) {
                "5357888276617270348", "1777655215651063407" -> NativeAdType.VIDEO_LANDSCAPE
                "6666377482398110236" -> NativeAdType.VIDEO_PORTRAIT
                "184" -> NativeAdType.IMAGE_SMALL
                "210" -> NativeAdType.IMAGE_MIDDLE
                "2852370657281356734" -> NativeAdType.IMAGE_PORTRAIT
                "6326862585576556599" -> NativeAdType.IMAGE_LIST
                else -> NativeAdType.IMAGE_LANDSCAPE
            }
        }
        //原来的手段
        return when(ad.imageMode){
            // Reached only when adMaterialId is null; for example, imageMode 5 gives
            // VIDEO_LANDSCAPE, while an unlisted value such as 3 gives IMAGE_LANDSCAPE.
            15 -> NativeAdType.VIDEO_PORTRAIT
            5 -> NativeAdType.VIDEO_LANDSCAPE
            4 -> NativeAdType.IMAGE_LIST
            16 -> NativeAdType.IMAGE_PORTRAIT
            else -> NativeAdType.IMAGE_LANDSCAPE
        }
    }

    override fun getTitle(): String {
        // The AdInfo value wins only when it is non-blank, so null, empty or whitespace-only text
        // falls back to the SDK title. The trailing elvis only satisfies the non-null return type.
        // getSource, getButtonText and getDescription follow the same rule.
        return if(adInfo?.ui?.corporateImageName.isNullOrBlank()){
            ad.title
        }else{
            adInfo?.ui?.corporateImageName?:""
        }
    }

    override fun registerDownloadListener(listener: TMEDownloadListener) {
        // The caller's listener is stored on the shared helper first, and then the helper itself
        // is registered with the SDK, so SDK download events reach the object that holds the
        // caller's listener.
        getHelper().downloadListener = listener
        ad.setDownloadListener(getHelper())
    }

    override fun setFeedIndex(feedIndex: Int) {
    }


    override fun getAppScore(): Int {
        return ad.appScore
    }

    /**
     * Returns 0 here, and the audio getters below return null.
     */
    override fun getAudioAdType(): Int {
        return 0
    }

    override fun startVideo() {
    }

    /**
     * Reads the state held by the shared helper rather than querying the SDK object.
     */
    override fun getDownloadStatus(): Int {
        return getHelper().downloadState
    }

    override fun pauseVideo() {
    }

    override fun getAudioAdSinger(): String? {
        return null
    }

    override fun getSource(): String {
        return if(adInfo?.ui?.corporationName.isNullOrBlank()){
            ad.source
        }else{
            adInfo?.ui?.corporationName?:""
        }
    }

    override fun preloadImage(callBack: ValueCallback<Boolean>) {
        // Reports success immediately without loading anything; preloadImageFromUrl behaves the
        // same way.
        callBack.onReceiveValue(true)
    }

    override fun preloadVideo(listener: TMEVideoPreloadListener) {
        preloadVideo(listener,null,null,null)
    }

    override fun preloadVideo(listener: TMEVideoPreloadListener,preloadVideoType: Int?,
        partPreDownloadMinSize: Long?,
        partPreDownloadMs: Long?) {
        // All preload arguments are ignored, and onVideoCache fires at once on the caller's
        // thread.
        listener.onVideoCache()
    }

    override fun getAppCommentNum(): Int {
        return ad.appCommentNum
    }


    override fun canShowMidcard(): Boolean {
        return false
    }

    override fun onEvent(event: String, info: Map<String, Any?>?) {
        // With adInfo present, only "ad_close" is handled: it reports the close, then sends a
        // negative-feedback event, passing the ActionEntity entry as visible only if it is an Int.
        // Other events are dropped. super.onEvent runs only when adInfo is null, because the let
        // block yields Unit, not null.
        adInfo?.let {
            when (event) {
                "ad_close" -> {
                 TmeReportManager.reportClose(it)
                 MadReportManager.reportNegFeedback(it,
                 AdReportEvent("nfb_close"),
                 visible = info?.get("ActionEntity") as?Int?:null)
                }
            }
        }?:kotlin.run {
            super.onEvent(event, info)
        }
    }

    /**
     * Returns a new default TMEAudioAdVolume on each call instead of null.
     */
    override fun getAudioAdVolume(): TMEAudioAdVolume? {
        return TMEAudioAdVolume()
    }

    override fun getButtonText(): String {
        return if(adInfo?.ui?.buttonText.isNullOrBlank()){
            ad.buttonText
        }else{
            adInfo?.ui?.buttonText?:""
        }
    }

    override fun setCloseDialogText(title: String, desc: String, confirmBtnText: String, cancelBtnText: String) {
    }

    override fun getImageAdDisplayTime(): Int {
        return adInfo?.ui?.adImgDurationTime?:0
    }

    override fun setCustomCloseDialog(view: View) {
    }

    override fun isTimeValid(): Boolean {
        // Expiry is not checked, so the ad is always reported as valid.
        return true
    }

    override fun getAudioAdUrl(): String? {
        return null
    }

    override fun getAudioAdSongName(): String? {
        return null
    }

    override fun isShowAdMark(): Boolean {
        return true
    }

    override fun registerNativeAdView(
        container: TMENativeAdContainer,
        template: TMENativeAdTemplate?,
        closeAdParams: FrameLayout.LayoutParams?,
        listener: TMENativeAdEventListener
    ) {
        // The container itself is always clickable; with a template, its click views and creative
        // views are added. The same list is passed to the SDK as both the click views and the
        // creative views.
        val clickViews = if (template != null) {
            mutableListOf<View>(container).apply { addAll(template.clickViewList())
                addAll(template.creativeViewList()) }
        } else {
            mutableListOf<View>(container) }
        // The logo is a 30 dp square at the bottom-right corner unless closeAdParams is given, in
        // which case those params place it.
        val logoSize = dipToPx(container.context, 30f)
        val param = closeAdParams ?: FrameLayout.LayoutParams(
            logoSize,
            logoSize
        ).also { it.gravity = Gravity.RIGHT or Gravity.BOTTOM }
        val logoView = ImageView(container.context)
        container.addView(logoView,param)
        logoView.setImageBitmap(ad.adLogo)
        // The helper receives the caller's event listener before it is passed to the SDK as the
        // interaction callback.
        ad.registerViewForInteraction(container,clickViews,clickViews,getHelper().also {
            it.nativeListener = listener
        })
    }

    override fun getFreezeImage(): TMEImage? {
        return null
    }

    override fun getCoverColor(): String? {
        return null
    }

    override fun getAdWidth(): Int {
        // Uses the SDK view width when the ad is a TTVfObject, then the AdInfo material width,
        // then 0; getAdHeight checks in the same order.
        return (ad as? TTVfObject)?.adViewWidth?:adInfo?.ui?.adMaterialWidth?:0
    }

    override fun getAppSize(): Int {
        return ad.appSize
    }

    override fun resumeVideo() {
    }

    override fun getImageTxtClickRewardTime(): Int {
        return adInfo?.ui?.rewardTime?:0
    }

    override fun stopVideo() {
    }

    override fun getButtonImage(): TMEImage? {
        return adInfo?.ui?.buttonImg?.let {
            // The cached copy of the button image is used only if the file exists and passes
            // isCompleteFileName; otherwise the raw buttonImg value is passed through. The image
            // sizes come from getAdWidth and getAdHeight.
            val buttonImgCache = FileUtils.getImageFilePath(it)
            if (FileUtils.isFileExists(buttonImgCache) && FileUtils.isCompleteFileName(buttonImgCache)) {
                TMEImage(buttonImgCache, getAdWidth(), getAdHeight())
            } else {
                TMEImage(it, getAdWidth(), getAdHeight())
            }
        }
    }

    override fun closeAction(needConfirmDialog: Boolean) {
    }

    override fun getDownloadProgress(): Int {
        return getHelper().downloadProgress
    }

    override fun getAdHeight(): Int {
        return (ad as? TTVfObject)?.adViewHeight?:adInfo?.ui?.adMaterialHeight?:0
    }

    override fun getStartPlayTime(): Int {
        return adInfo?.ui?.videoStartPosition?:0
    }

    override fun getIconImage(): TMEImage? {
        // A blank corporateLogo counts as absent and falls back to the SDK-derived image. Here the
        // cache path comes from getImageCachePath and is used only if that file exists.
        return adInfo?.ui?.corporateLogo?.takeIf { it.isNotBlank() }?.let {
            val corporateLogo = FileUtils.getImageCachePath(it)
            TMEImage(if (FileUtils.isFileExists(corporateLogo)) corporateLogo else it, getAdWidth(), getAdHeight())
        }?:ad.toImage()
    }

    override fun getMediaViewCreator(): ((Context) -> ViewGroup)? {
        return null
    }

    override fun bindVideoMedia(
        mediaContainer: ViewGroup,
        tmeMediaOption: TMEMediaOption,
        listener: TMEVideoListener
    ) {
        // Every bind replaces the helper's video listener and sets started back to false before
        // any SDK listener is attached.
        getHelper().also {
            it.videoListener = listener
            it.started = false
        }
        // The TTDrawVfObject branch is tested first, so an object matching both types gets only
        // the draw listener. Any other type gets no video listener.
        when (ad) {
            is TTDrawVfObject -> {
                ad.setDrawVideoListener(getHelper())
                ad.setCanInterruptVideoPlay(true)
            }
            is TTVfObject -> {
                ad.setVideoListener(getHelper())
            }
        }
        ad.adView?.apply {
            // The SDK view is moved only when it is not already in mediaContainer. It is detached
            // from any old parent first, because addView throws if the view still has a parent,
            // and it is then added with -1 sizes, which mean MATCH_PARENT.
            if(this.parent != mediaContainer) {
                this.removeFromParent()
                mediaContainer.addView(this, -1, -1)
            }
        }
    }

    override fun getAdNetworkType(): String {
        return "PANGLE"
    }

    override fun getLoadAdParamsValue(key: String): Any? {
        // customParam overrides the value only for the key ad_through_param, and only when it is
        // non-blank; all other keys defer to super.
        if(key == "ad_through_param" && !adInfo?.customParam.isNullOrBlank()){
            return adInfo?.customParam
        }
        return super.getLoadAdParamsValue(key)
    }

    override fun setAdExtCallBack(extCallBack: TMEADExtCallBack) {
    }

    override fun getRewardTitle(): String {
        return adInfo?.ui?.extraTitle?:""
    }

    override fun getVideoClickArea(): Int? {
        return adInfo?.ui?.videoClickArea
    }

    override fun getRewardText(): String {
        return adInfo?.ui?.extraText?:""
    }

    override fun getExtra(key: String): Any? {
        return when (key) {
            // 原生SDK广告数据json
            "adInfoJson" -> adInfo?.toJsonStr()
            // 日志ticket报告
            "ticket" -> adInfo?.report?.ticket
            "top_tip_unmet_text" -> adInfo?.ui?.topTipUnmetText
            "expose_limit_min_time" -> adInfo?.posAd?.exposeLimitMinTime
            "reward_icon" -> adInfo?.ui?.rewardIcon
            else -> {
                // Keys without a fixed mapping are looked up in the adInfo extra map, giving null
                // when adInfo or the key is missing.
                adInfo?.extra?.get(key)
            }
        }
    }

    override fun preloadImageFromUrl(
        urlList: MutableList<String>?,
        listener: ValueCallback<Boolean>
    ) {
        listener.onReceiveValue(true)
    }

    override fun getImageList(): MutableList<TMEImage> {
        return ad.toImageList()
    }

    override fun getDescription(): String {
        return if(adInfo?.ui?.desc.isNullOrBlank()) {
            ad.description
        }else{
            adInfo?.ui?.desc?:""
        }
    }

    override fun getRewardTime(): Int {
        return adInfo?.ui?.rewardTime?:0
    }

    override fun getAudioAdSongId(): String? {
        return null
    }

    override fun getAudioAdAlbumUrl(): String? {
        return null
    }

    override fun release() {
    }

    override fun getSongMinLeftShowAdTime(): Int {
        return adInfo?.ui?.songMinLeftShowAdTime?:0
    }

    override fun getAdId(): String {
        // Returns an empty string when adInfo or its base id is absent.
        return adInfo?.base?.cl?:""
    }

    override fun getAdLogoText(): String? {
        return adInfo?.ui?.iconText
    }

    /**
     * Every listener path goes through this accessor, so the helper is built once per ad, on the
     * first call.
     */
    fun getHelper() = helperLazy.value
}
