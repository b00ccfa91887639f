/*
 * Forwards each video playback event to the host's video listener through
 * ViewUtils.runOnMainThread. The delegate may be null, and it is checked inside each block, so
 * with none every event is dropped. Events are forwarded in the order they are received, with no
 * state kept between them.
 */
package com.norratra.ad.webdownload.wrapper

import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.integration.TMEVideoListener

/**
 * Hands the host's video listener every callback on the main thread.
 */
class VideoListenerWrapper(
    val delegate: TMEVideoListener?
) : TMEVideoListener {
    override fun onVideoLoad() {
        ViewUtils.runOnMainThread {
            delegate?.onVideoLoad()
        }
    }

    override fun onVideoAdStartPlay() {
        ViewUtils.runOnMainThread {
            delegate?.onVideoAdStartPlay()
        }
    }

    override fun onVideoAdPaused() {
        ViewUtils.runOnMainThread {
            delegate?.onVideoAdPaused()
        }
    }

    override fun onVideoResume() {
        ViewUtils.runOnMainThread {
            delegate?.onVideoResume()
        }
    }

    override fun onVideoAdComplete() {
        ViewUtils.runOnMainThread {
            delegate?.onVideoAdComplete()
        }
    }

    /**
     * Progress and duration are forwarded without checks, so a progress beyond the duration, or a
     * zero duration, reaches the host as it is.
     */
    override fun onProgressUpdate(progressMs: Long, durationMs: Long) {
        ViewUtils.runOnMainThread {
            delegate?.onProgressUpdate(progressMs, durationMs)
        }
    }

    override fun onVideoPlayJank() {
        ViewUtils.runOnMainThread {
            delegate?.onVideoPlayJank()
        }
    }

    override fun onMediaVolumeChanged(isMuted: Boolean) {
        ViewUtils.runOnMainThread {
            delegate?.onMediaVolumeChanged(isMuted)
        }
    }

    /**
     * errorMsg is non-null by its Kotlin type; the code and message reach the host unchanged.
     */
    override fun onVideoError(errorCode: Int, errorMsg: String) {
        ViewUtils.runOnMainThread {
            delegate?.onVideoError(errorCode, errorMsg)
        }
    }
}
