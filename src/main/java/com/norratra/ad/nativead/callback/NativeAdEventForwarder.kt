/*
 * Relays events from the native ad's internal callback interfaces to the public listeners the host
 * has set. There is one listener slot per concern: video playback, video preload, general ad
 * events, app download and extended callbacks. Each method is a null-safe pass-through, so a slot
 * left unset silently drops its events. Download callbacks also record the latest progress and a
 * numeric state, which other code can poll instead of subscribing.
 */
package com.norratra.ad.nativead.callback

import android.graphics.Bitmap
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.Params
import com.norratra.ad.integration.TMEDownloadListener
import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.integration.TMEVideoPreloadListener
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.nativead.TMEADExtCallBack
import com.norratra.ad.integration.nativead.TMENativeAdEventListener
import com.norratra.ad.nativead.asset.AdDelegate
import com.norratra.ad.nativecache.AdDownloadCallback
import com.norratra.ad.nativecache.AdEventCallback
import com.norratra.ad.nativecache.AdEventListener
import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo

/**
 * Extends TMEADExtCallBack itself and also holds a separate extCallBack, so ext events arriving
 * here are passed on to that delegate rather than handled.
 */
class NativeAdEventForwarder(
    ad: AdDelegate,
    params: Params,
    entry: AdNetworkEntry
) : TMEADExtCallBack(), AdEventListener, AdEventCallback, AdDownloadCallback {

    var videoListener: TMEVideoListener? = null
    var preloadListener: TMEVideoPreloadListener? = null
    var nativeListener: TMENativeAdEventListener? = null
    var downloadListener: TMEDownloadListener? = null
    var extCallBack: TMEADExtCallBack? = null
    /**
     * Volatile so that a poll from another thread sees the latest write. Only onDownloadActive
     * changes the progress, so after a pause, failure or finish it keeps the last active value.
     */
    @Volatile
    var downloadProgress: Int = 0
    // 1 idle, 2 active, 3 paused, 4 failed, 5 finished
    @Volatile
    var downloadState: Int = 1

    override fun onPreloadSuccess() {
        preloadListener?.onVideoCache()
    }

    /**
     * A click is reported on two paths: once to the event listener as a plain click, and once with
     * its click type to the ext delegate, which is the same path postAdClickType uses.
     */
    override fun onAdClickType(clickType: Int) {
        nativeListener?.onADClick()
        extCallBack?.postAdClickType(clickType)
    }

    /**
     * The id is dropped, and both ints are widened to Long for the public listener.
     */
    override fun onVideoProgress(id: Int, progress: Int, second: Int) {
        videoListener?.onProgressUpdate(progress.toLong(), second.toLong())
    }

    override fun onPreloadFailed(id: Int, errorMsg: String) {
        preloadListener?.onVideoCacheFailed(id, errorMsg)
    }

    override fun onEvent(event: String) {
    }

    /**
     * Code and message are wrapped in an AdError, so the public listener receives one error
     * object.
     */
    override fun onAdError(code: Int, errorMsg: String) {
        nativeListener?.onADError(AdError(code, errorMsg))
    }

    override fun getVideoLastFrame(videoName: String?, videoFrame: Bitmap?) {
        extCallBack?.getVideoLastFrame(videoName, videoFrame)
    }

    override fun onADLongClick() {
        nativeListener?.onADLongClick()
    }

    override fun onADShow() {
        nativeListener?.onADShow()
    }

    override fun onAdJumpActionCall(adjumpInfo: AdJumpActionInfo?) {
        nativeListener?.onAdJumpActionCall(adjumpInfo)
    }

    override fun onClickShowRewardAd() {
        extCallBack?.onClickShowRewardAd()
    }

    override fun onCloseClick() {
        nativeListener?.onCloseClick()
    }

    override fun onCloseDialogCancelClick() {
        nativeListener?.onCloseDialogCancelClick()
    }

    override fun onCloseDialogConfirmClick() {
        nativeListener?.onCloseDialogConfirmClick()
    }

    /**
     * The listener is called before the fields are written, so a listener that reads downloadState
     * or downloadProgress inside this callback still sees the previous values.
     */
    override fun onDownloadActive(progress: Int) {
        downloadListener?.onDownloadActive(progress)
        downloadProgress = progress
        downloadState = 2
    }

    /**
     * Failure, finish and pause change only the state and leave downloadProgress at the last
     * active value, for example 40 after a failure at 40 percent.
     */
    override fun onDownloadFailed() {
        downloadListener?.onDownloadFailed()
        downloadState = 4
    }

    override fun onDownloadFinished() {
        downloadListener?.onDownloadFinished()
        downloadState = 5
    }

    override fun onDownloadPaused() {
        downloadListener?.onDownloadPaused()
        downloadState = 3
    }

    override fun onEndcardComplete() {
        nativeListener?.onEndcardComplete()
    }

    override fun onEndcardExpose() {
        nativeListener?.onEndcardExpose()
    }

    override fun onMediaVolumeChanged(isMute: Boolean) {
        videoListener?.onMediaVolumeChanged(isMute)
    }

    override fun onMidcardExpose() {
        nativeListener?.onMidcardExpose()
    }

    override fun onMidcardHide() {
        nativeListener?.onMidcardHide()
    }

    override fun onReward() {
        nativeListener?.onReward()
    }

    override fun onVideoAdComplete() {
        videoListener?.onVideoAdComplete()
    }

    override fun onVideoAdPaused() {
        videoListener?.onVideoAdPaused()
    }

    override fun onVideoAdStartPlay() {
        videoListener?.onVideoAdStartPlay()
    }

    override fun onVideoError(code: Int, errorMsg: String) {
        videoListener?.onVideoError(code, errorMsg)
    }

    override fun onVideoLoad() {
        videoListener?.onVideoLoad()
    }

    override fun onVideoPlayJank() {
        videoListener?.onVideoPlayJank()
    }

    override fun onVideoResume() {
        videoListener?.onVideoResume()
    }

    override fun postAdClickType(clickType: Int) {
        extCallBack?.postAdClickType(clickType)
    }

    override fun videoPlayCallBack(action: String?, map: Map<String, Any>) {
        extCallBack?.videoPlayCallBack(action, map)
    }
}
