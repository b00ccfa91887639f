package com.norratra.ad.nativead.asset

import android.view.ViewGroup
import com.norratra.ad.common.media.MediaOption
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.nativead.widget.BaseMediaView
import com.norratra.ad.tmead.nativead.widget.FeedLayoutMediaView
import com.norratra.ad.tmead.nativead.widget.MediaView

/** A video (or audio card's video) style, landscape or portrait by the factory's flag. */
open class VideoAdBase(adInfo: AdInfo, specificationId: String, horizontal: Boolean) :
    BaseMediaNativeAdAsset(adInfo, specificationId, horizontal) {

    /** With the host's showFeedAdLayout the video gets the feed layout over it. */
    override fun createMediaView(container: ViewGroup, videoUrl: String, mediaOption: MediaOption): BaseMediaView? =
        if (mediaOption.showFeedAdLayout) {
            FeedLayoutMediaView.create(container.context, this, mediaOption)
        } else {
            MediaView(container.context, 3, "", mediaOption.videoMute, mediaOption)
        }

    override fun getADType(): NativeAdType =
        if (horizontal) NativeAdType.VIDEO_LANDSCAPE else NativeAdType.VIDEO_PORTRAIT
}
