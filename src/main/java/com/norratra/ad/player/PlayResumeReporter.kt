package com.norratra.ad.player

import com.norratra.ad.common.log.Logger

/**
 * Reports the steps of a video's start under its play sequence; the reports go to the SDK log.
 */
object PlayResumeReporter {

    fun report(playSeq: String?, reason: PlayResumeReason) {
        Logger.info("PlayResumeReporter", "playSeq:$playSeq, reason:${reason.name}")
    }
}
