package com.norratra.ad.integration

import com.norratra.ad.core.player.BaseMediaPlayer

/**
 * Host proxy registered with TMEAds: plays the SDK's ad videos with the host's player.
 */
interface IMediaPlayService {
    /** The host's player for the video at the URL (null: the SDK plays it with its own player). */
    fun createPlayer(url: String, playSeq: String): BaseMediaPlayer?

    /** Has the host's player preload the video at the URL for the play (the SDK then does not
     * download it itself). */
    fun preloadVideo(url: String, playSeq: String)
}
