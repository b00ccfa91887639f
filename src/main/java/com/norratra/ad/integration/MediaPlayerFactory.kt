package com.norratra.ad.integration

import com.norratra.ad.common.log.Logger
import com.norratra.ad.core.player.PCDNMediaPlayer
import com.norratra.ad.core.player.thumbplayer.ThumbPlayerManager
import com.norratra.ad.core.player.BaseMediaPlayer
import com.norratra.ad.core.player.TMEMediaPlayer

public object MediaPlayerFactory {
    public fun createMediaPlayer(useThumbPlayer: Boolean, usePcdn: Boolean): BaseMediaPlayer {
        // Falls back to the native player when ThumbPlayer is not requested or not available;
        // usePcdn only reaches the ThumbPlayer-backed PCDNMediaPlayer.
        return if (useThumbPlayer && ThumbPlayerManager.thumbPlayerAvailable) {
            Logger.info("ThumbPlayerManager", "useThumbPlayer，usePcdn==$usePcdn")
            PCDNMediaPlayer(usePcdn)
        } else {
            Logger.info("ThumbPlayerManager", "useMediaPlayer")
            TMEMediaPlayer()
        }
    }
}
