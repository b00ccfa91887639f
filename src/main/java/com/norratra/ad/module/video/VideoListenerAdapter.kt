package com.norratra.ad.module.video

import com.norratra.ad.integration.TMEVideoListener

/** Passes an ad video's events on to the host's listener, when it gave one. */
class VideoListenerAdapter(private val listener: TMEVideoListener?) : TMEVideoListener {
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

    override fun onProgressUpdate(progressMs: Long, durationMs: Long) {
        listener?.onProgressUpdate(progressMs, durationMs)
    }

    override fun onVideoPlayJank() {
        listener?.onVideoPlayJank()
    }

    override fun onMediaVolumeChanged(isMuted: Boolean) {
        listener?.onMediaVolumeChanged(isMuted)
    }

    override fun onVideoError(errorCode: Int, errorMsg: String) {
        listener?.onVideoError(errorCode, errorMsg)
    }
}
