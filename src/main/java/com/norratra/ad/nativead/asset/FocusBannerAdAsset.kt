package com.norratra.ad.nativead.asset

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.norratra.ad.common.media.MediaOption
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.init.Params
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.nativecache.AdEventCallback
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.nativead.widget.BaseMediaView
import com.norratra.ad.tmead.nativead.widget.MediaView

/**
 * The focus banner (the big banner of a page's focus area): the host's creative views tagged
 * "focus_banner_container" (the area shown once the ad has its material) and
 * "focus_banner_big_image" (an ImageView for the big image) take the ad's image; an ad with a
 * video and no big image plays it in the media container.
 */
open class FocusBannerAdAsset(adInfo: AdInfo, specificationId: String, horizontal: Boolean) :
    BaseMediaNativeAdAsset(adInfo, specificationId, horizontal) {

    var bigImageContainer: View? = null
    var focusContainer: View? = null

    /** The media view the banner's video plays in, once bound. */
    var bannerMediaView: BaseMediaView? = null
    private var mediaCallback: AdEventCallback? = null

    /** The video the banner plays. */
    val dynamicVideoUrl: String
        get() = adInfo.ui?.video ?: ""

    override fun createMediaView(container: ViewGroup, videoUrl: String, mediaOption: MediaOption): BaseMediaView? =
        MediaView(container.context, 3, "", mediaOption.videoMute, mediaOption)

    override fun bindViews(viewGroup: ViewGroup, clickViews: List<View>?, creativeViews: List<View>?, params: Params) {
        super.bindViews(viewGroup, clickViews, creativeViews, params)
        focusContainer = creativeViews?.find { it.tag == "focus_banner_container" }
        bigImageContainer = creativeViews?.find { it.tag == "focus_banner_big_image" }
        checkBigImageContainer()
        bigImageContainer?.setOnClickListener { onClick(it) }
    }

    /** The big image goes into an ImageView: another view is reported. */
    open fun checkBigImageContainer() {
        val container = bigImageContainer
        if (container != null && container !is ImageView) {
            adListener?.onAdError(-1, "bigImageContainer is not ImageView")
        }
    }

    open fun onClick(v: View) {
        handleClick(v, "")
    }

    override fun bindMediaView(container: ViewGroup, mediaOption: TMEMediaOption, callback: AdEventCallback) {
        mediaCallback = callback
        bindMedia(adInfo.ui?.video ?: "", container, mediaOption)
        updateVisibility()
    }

    /** The big image when the host gave its view, else the video. */
    open fun bindMedia(videoUrl: String, mediaContainer: ViewGroup, mediaOption: TMEMediaOption) {
        val imageView = bigImageContainer as? ImageView
        val img = adInfo.ui?.img ?: ""
        if (imageView != null && img.isNotEmpty()) {
            val config = ITmeAdImageLoadProxy.Config(img).target(imageView)
            TmeAdsCore.getImageLoader()?.load(imageView.context, config)
        } else if (videoUrl.isNotEmpty()) {
            bindDynamicVideo(mediaContainer, mediaOption, videoUrl)
        } else {
            adListener?.onAdError(-1, "no image or video")
        }
    }

    /** Plays the banner's video in the media container. */
    fun bindDynamicVideo(mediaContainer: ViewGroup, mediaOption: TMEMediaOption, videoUrl: String) {
        val callback = mediaCallback ?: BaseNativeAdAsset.MediaListenerWrapper(null, adParams)
        super.bindMediaView(mediaContainer, mediaOption, callback)
        bannerMediaView = mediaView
    }

    /** The focus area shows once the banner has its image or video. */
    open fun updateVisibility() {
        focusContainer?.visibility =
            if (bannerMediaView != null || (bigImageContainer is ImageView && !adInfo.ui?.img.isNullOrEmpty())) View.VISIBLE else View.GONE
    }

    override fun getADType(): NativeAdType =
        if (adInfo.ui?.video.isNullOrEmpty()) NativeAdType.BANNER_IMAGE else NativeAdType.VIDEO_LANDSCAPE

    /** The focus banner shows its small banner with a video's mid card. */
    override fun showSmallBanner(): Boolean = true
}
