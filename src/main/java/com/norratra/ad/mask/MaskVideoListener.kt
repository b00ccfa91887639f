/*
 * Relays the mask's video player callbacks to the ad's listener and keeps the ad's
 * maskVideoComplete flag in step. A start clears the flag, while completion or an error sets it.
 * An error also swaps in the asset's static image and hides the video container. Loading a video
 * starts its playback right away.
 */
package com.norratra.ad.mask

import android.view.View
import android.view.ViewGroup
import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.log.Logger2

internal class MaskVideoListener(
    private val maskAd: MaskAdImpl,
    private val asset: TMENativeAdAsset,
    private val viewWidth: Int,
    private val viewHeight: Int,
    private val container: ViewGroup
) : TMEVideoListener {

    override fun onVideoAdStartPlay() {
        Logger2.info("MaskAdImpl", "bindMediaView, onVideoAdStartPlay")
        maskAd.listener.onVideoAdStartPlay()
        // Each new play marks the video as unfinished again.
        maskAd.maskVideoComplete = false
    }

    override fun onVideoAdPaused() {
        Logger2.info("MaskAdImpl", "bindMediaView, onVideoAdPaused")
        maskAd.listener.onVideoAdPaused()
    }

    override fun onVideoAdComplete() {
        Logger2.info("MaskAdImpl", "bindMediaView, onVideoAdComplete")
        maskAd.maskVideoComplete = true
        maskAd.listener.onVideoAdComplete()
    }

    override fun onVideoLoad() {
        Logger2.info("MaskAdImpl", "bindMediaView, onVideoLoad")
        maskAd.listener.onVideoLoad()
        // Playback begins as soon as the video has loaded, with no further call from the listener.
        asset.startVideo()
    }

    override fun onVideoError(errorCode: Int, errorMsg: String) {
        Logger2.info("MaskAdImpl", "bindMediaView, onVideoError,errorCode:$errorCode, errorMsg:$errorMsg")
        maskAd.listener.onVideoError(errorCode, errorMsg)
        // 关闭视频，显示原图
        maskAd.addAssetImage(asset, viewWidth, viewHeight, 0f, container)
        container.visibility = View.GONE
        // A failed video is marked complete, the same as one that played to the end.
        maskAd.maskVideoComplete = true
    }

    override fun onVideoPlayJank() {
        Logger2.info("MaskAdImpl", "bindMediaView, onVideoPlayJank")
        maskAd.listener.onVideoPlayJank()
    }

    override fun onVideoResume() {
        Logger2.info("MaskAdImpl", "bindMediaView, onVideoResume")
        maskAd.listener.onVideoResume()
    }

    /**
     * Volume and progress changes are passed through without the logging the other callbacks do.
     */
    override fun onMediaVolumeChanged(volumeOn: Boolean) {
        maskAd.listener.onMediaVolumeChanged(volumeOn)
    }

    override fun onProgressUpdate(current: Long, duration: Long) {
        maskAd.listener.onProgressUpdate(current, duration)
    }
}
