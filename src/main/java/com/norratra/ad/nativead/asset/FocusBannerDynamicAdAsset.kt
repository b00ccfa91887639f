/*
 * Focus banner variant that plays a dynamic video in the media container and never shows the small
 * banner. Clicks open the media area when the ad has a video and otherwise go through normal click
 * handling. Problems are reported to adListener as errors instead of being thrown.
 */
package com.norratra.ad.nativead.asset

import android.view.View
import android.view.ViewGroup
import com.norratra.ad.log.Logger2
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.tmead.core.madmodel.AdInfo

class FocusBannerDynamicAdAsset(adInfo: AdInfo, specificationId: String, horizontal: Boolean) :
    FocusBannerAdAsset(adInfo, specificationId, horizontal) {

    /**
     * Reports an error only when the big image container is set but is not a ViewGroup; processing
     * continues either way.
     */
    override fun checkBigImageContainer() {
        val bigImageContainer = bigImageContainer
        if (bigImageContainer != null && bigImageContainer !is ViewGroup) {
            val adListener = adListener
            if (adListener != null) {
                adListener.onAdError(-1, "bigImageContainer is not viewGroup")
            }
        }
    }

    fun hasVideo(): Boolean {
        val video = adInfo.ui?.video
        return video != null && video.length > 0
    }

    override fun onClick(v: View) {
        if (hasVideo()) {
            onMediaAreaClicked()
        } else {
            handleClick(v, "")
        }
    }

    override fun bindMedia(videoUrl: String, mediaContainer: ViewGroup, mediaOption: TMEMediaOption) {
        // This fails only when both the passed URL and dynamicVideoUrl are empty. The video that
        // is actually bound is always dynamicVideoUrl, never videoUrl.
        if (videoUrl.length == 0 && dynamicVideoUrl.length == 0) {
            Logger2.error("FocusBannerDynamicAdAsset", "checkResource fail")
            val adListener = adListener
            if (adListener != null) {
                adListener.onAdError(-1, "无有效的资源")
            }
            return
        }
        val focusContainer = focusContainer
        if (focusContainer != null) {
            // 8 is View.GONE, so the focus container is hidden.
            focusContainer.setVisibility(8)
        }
        val focusContainer2 = this.focusContainer
        if (focusContainer2 != null) {
            focusContainer2.setContentDescription("广告")
        }
        // When a big image container is present, no video is bound here.
        if (bigImageContainer == null) {
            bindDynamicVideo(mediaContainer, mediaOption, dynamicVideoUrl)
        } else {
            Logger2.debug("FocusBannerDynamicAdAsset", "bindViews bigImageContainer not null ")
        }
    }

    /**
     * Video ads use the parent's visibility logic. Otherwise the focus container is hidden, even
     * after the missing-view error has been reported.
     */
    override fun updateVisibility() {
        if (hasVideo()) {
            super.updateVisibility()
            return
        }
        if (bannerMediaView == null && bigImageContainer == null) {
            val adListener = adListener
            if (adListener != null) {
                adListener.onAdError(-1, "not bindMediaView first！")
            }
        }
        val focusContainer = focusContainer
        if (focusContainer != null) {
            focusContainer.setVisibility(8)
        }
    }

    override fun getADType(): NativeAdType {
        return NativeAdType.BANNER_DYNAMIC_BIG_CARD
    }

    override fun showSmallBanner(): Boolean {
        return false
    }
}
