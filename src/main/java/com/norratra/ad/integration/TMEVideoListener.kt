package com.norratra.ad.integration

/**
 * The host's listener of a native ad's video: loaded, started, paused, resumed, completed,
 * progress (ms), stalled (jank), volume changes and errors. Every callback does nothing unless
 * overridden.
 */
interface TMEVideoListener {
    fun onVideoLoad() {}

    fun onVideoAdStartPlay() {}

    fun onVideoAdPaused() {}

    fun onVideoResume() {}

    fun onVideoAdComplete() {}

    fun onProgressUpdate(progressMs: Long, durationMs: Long) {}

    fun onVideoPlayJank() {}

    fun onMediaVolumeChanged(isMuted: Boolean) {}

    fun onVideoError(errorCode: Int, errorMsg: String) {}
}
