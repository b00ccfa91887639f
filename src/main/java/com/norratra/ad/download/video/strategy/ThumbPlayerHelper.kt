package com.norratra.ad.download.video.strategy

import android.webkit.URLUtil
import com.norratra.ad.common.log.Logger
import com.norratra.ad.core.player.thumbplayer.ThumbPlayerManager

/**
 * Whether an ad video goes through ThumbPlayer's managed download (its video cache proxy) rather
 * than the SDK's own downloader: only a network url of an ad that asks for ThumbPlayer, and only
 * while ThumbPlayer is there.
 */
object ThumbPlayerHelper {

    @JvmStatic
    fun isStrategyEnabled(url: String?, posId: String?, useThumbPlayer: Boolean): Boolean {
        val enabled = useThumbPlayer && ThumbPlayerManager.thumbPlayerAvailable && URLUtil.isNetworkUrl(url)
        Logger.debug("ThumbPlayerHelper", "isStrategyEnabled, posId:$posId, useThumbPlayer:$useThumbPlayer, enabled:$enabled")
        return enabled
    }

    /** The url the local proxy fetches a video from: the video's own (no other address is configured). */
    @JvmStatic
    fun resolveUrl(url: String): String = url
}
