package com.norratra.ad.nativecache

/**
 * The video events of a native ad's media, which a style asset passes to whoever bound its media
 * view (NativeAdEventForwarder for the host's TMEVideoListener, a card's own wrapper).
 */
interface AdEventCallback {
    fun onVideoLoad()

    fun onVideoAdStartPlay()

    fun onVideoAdPaused()

    fun onVideoResume()

    fun onVideoAdComplete()

    /** position: the media's id or index; currentPlayTime and duration in the player's unit. */
    fun onVideoProgress(position: Int, currentPlayTime: Int, duration: Int)

    fun onVideoPlayJank()

    fun onMediaVolumeChanged(mute: Boolean)

    fun onVideoError(code: Int, errMsg: String)
}
