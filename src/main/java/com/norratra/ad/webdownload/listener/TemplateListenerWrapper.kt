/*
 * Adapts the host's native-ad template listener, which may be null, to the listener the asset
 * calls. The four extra callbacks go to an ExtCallBackWrapper and the video callbacks to a
 * VideoListenerWrapper, both built on the same delegate. The remaining event callbacks go through
 * the private post helper. Each path hands the call to ViewUtils.runOnMainThread and drops it when
 * there is no delegate. canShowFloatView alone answers directly on the caller's thread.
 */
package com.norratra.ad.webdownload.listener

import android.graphics.Bitmap
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.integration.nativead.TMENativeAdTemplateListener
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo
import com.norratra.ad.webdownload.wrapper.ExtCallBackWrapper
import com.norratra.ad.webdownload.wrapper.VideoListenerWrapper

/**
 * The host's template listener (or none) as the asset takes it: hands the host every callback on
 * the main thread, the extra callbacks and the video's through their wrappers.
 */
class TemplateListenerWrapper(val delegate: TMENativeAdTemplateListener?) : TMENativeAdTemplateListener() {

    /**
     * Both wrappers take this same delegate, since the template listener type serves as their
     * extra-callback and video listener, so a null delegate makes both of them drop every call.
     */
    private val ext = ExtCallBackWrapper(delegate)
    private val video = VideoListenerWrapper(delegate)

    /**
     * Shared path of the plain events: the delegate is checked inside the main-thread block, so
     * with no delegate the task never runs.
     */
    private fun post(task: (TMENativeAdTemplateListener) -> Unit) {
        ViewUtils.runOnMainThread { delegate?.let(task) }
    }

    /**
     * The extra callbacks go to ext, which does its own main-thread hand-off, so they skip post.
     */
    override fun postAdClickType(clickType: Int) = ext.postAdClickType(clickType)

    override fun videoPlayCallBack(action: String?, map: Map<String, Any>) = ext.videoPlayCallBack(action, map)

    override fun getVideoLastFrame(videoName: String?, videoFrame: Bitmap?) = ext.getVideoLastFrame(videoName, videoFrame)

    override fun onClickShowRewardAd() = ext.onClickShowRewardAd()

    override fun onClickVoiceIcon(mute: Boolean) = post { it.onClickVoiceIcon(mute) }

    override fun onVlLayoutParams(width: Int, height: Int) = post { it.onVlLayoutParams(width, height) }

    /**
     * This callback returns an answer, so it cannot go through post: it calls the delegate on the
     * caller's thread and, with no delegate, allows the float view by returning true.
     */
    override fun canShowFloatView(): Boolean = delegate?.canShowFloatView() ?: true

    /**
     * Video callbacks go to the video wrapper, which hands each one to the main thread on its own.
     */
    override fun onVideoLoad() = video.onVideoLoad()

    override fun onVideoAdStartPlay() = video.onVideoAdStartPlay()

    override fun onVideoAdPaused() = video.onVideoAdPaused()

    override fun onVideoResume() = video.onVideoResume()

    override fun onVideoAdComplete() = video.onVideoAdComplete()

    override fun onProgressUpdate(progressMs: Long, durationMs: Long) = video.onProgressUpdate(progressMs, durationMs)

    override fun onVideoPlayJank() = video.onVideoPlayJank()

    override fun onMediaVolumeChanged(isMuted: Boolean) = video.onMediaVolumeChanged(isMuted)

    override fun onVideoError(errorCode: Int, errorMsg: String) = video.onVideoError(errorCode, errorMsg)

    /**
     * These lifecycle, click, card and reward events return nothing, so each is handed to post.
     */
    override fun onADShow() = post { it.onADShow() }

    override fun onADClick() = post { it.onADClick() }

    override fun onADLongClick() = post { it.onADLongClick() }

    override fun onADError(error: AdError) = post { it.onADError(error) }

    override fun onAdJumpActionCall(adjumpInfo: AdJumpActionInfo?) = post { it.onAdJumpActionCall(adjumpInfo) }

    override fun onCloseClick() = post { it.onCloseClick() }

    override fun onCloseDialogCancelClick() = post { it.onCloseDialogCancelClick() }

    override fun onCloseDialogConfirmClick() = post { it.onCloseDialogConfirmClick() }

    override fun onEndcardExpose() = post { it.onEndcardExpose() }

    override fun onEndcardComplete() = post { it.onEndcardComplete() }

    override fun onMidcardExpose() = post { it.onMidcardExpose() }

    override fun onMidcardHide() = post { it.onMidcardHide() }

    override fun onReward() = post { it.onReward() }
}
