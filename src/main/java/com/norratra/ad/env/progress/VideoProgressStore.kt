package com.norratra.ad.env.progress

import java.util.concurrent.ConcurrentHashMap

/**
 * Where an ad video stopped, by its play sequence (or video id): the feed's media view saves its
 * position as it plays, the landing page's player reports its own (AmsVideoReceiver). A play in
 * [resumeSeqs] seeks back to its saved position when it starts again.
 */
object VideoProgressStore {

    /** The plays whose next start resumes at the saved position. */
    @JvmField
    val resumeSeqs: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private val positions = ConcurrentHashMap<String, Long>()

    /** Keeps the play's position (a null play sequence keeps nothing). */
    @JvmStatic
    fun save(playSeq: String?, position: Long) {
        if (playSeq != null) {
            positions[playSeq] = position
        }
    }

    /** The play's saved position, 0 when none is saved. */
    @JvmStatic
    fun getPosition(playSeq: String?): Long {
        return playSeq?.let { positions[it] } ?: 0L
    }

    /** Forgets the play's position and its resume mark. */
    @JvmStatic
    fun clear(playSeq: String?) {
        if (playSeq != null) {
            positions.remove(playSeq)
            resumeSeqs.remove(playSeq)
        }
    }
}
