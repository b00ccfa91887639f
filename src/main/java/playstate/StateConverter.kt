package playstate

/**
 * Turns a player's play flag (MediaHolder.playType: 1 idle, 2 preparing, 4 prepared, 8 started,
 * 16 paused, 32 complete, 64 stopped, 128 error) into the state a page reads through getState: the
 * same single-bit codes; anything else (no flag or several bits) reads as idle.
 */
object StateConverter {

    private const val STATE_IDLE = 1
    private const val STATE_MAX = 128

    @JvmStatic
    fun toState(playType: Int): Int {
        val singleBit = playType > 0 && playType and (playType - 1) == 0
        return if (singleBit && playType <= STATE_MAX) playType else STATE_IDLE
    }
}
