package com.norratra.ad.player

import com.norratra.ad.common.log.Logger
import com.norratra.ad.init.Params
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * Reports the steps of a video's start under its play sequence; the reports go to the SDK log.
 * How a play plays (its player, scene and preloaded bytes) is kept under its play sequence until
 * the play is cleared, and logged with its first frame.
 */
object PlayResumeReporter {

    /** How a play plays: its player type, its play scene and the bytes preloaded before it. */
    class PlayInfo {
        var playerType: Int = 0
        var playScene: Int = 0
        var partPreDownloadSize: Long = 0L
    }

    private val plays = ConcurrentHashMap<String, PlayInfo>()

    fun report(playSeq: String?, reason: PlayResumeReason) {
        Logger.info("PlayResumeReporter", "playSeq:$playSeq, reason:${reason.name}")
    }

    /** The play's info, made when the play has none yet. */
    fun getPlayInfo(playSeq: String): PlayInfo = plays.getOrPut(playSeq) { PlayInfo() }

    /** The ad's video showed its first frame: logged with how its play plays (when known); params
     * are the ad's bind params. */
    fun reportFirstFrame(adInfo: AdInfo, params: Params?) {
        val info = plays[adInfo.playSeq]
        Logger.info(
            "PlayResumeReporter",
            "playSeq:${adInfo.playSeq}, first frame, posId:${adInfo.posId}, playerType:${info?.playerType}, " +
                "playScene:${info?.playScene}, partPreDownloadSize:${info?.partPreDownloadSize}"
        )
    }

    /** Forgets the play. */
    fun clear(playSeq: String?) {
        if (playSeq != null) {
            plays.remove(playSeq)
        }
    }
}
