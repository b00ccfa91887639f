package app.player.callback

import app.player.PlayerBuilder

interface InfoListener {
    /** [what] and [extra] are MediaPlayer's info codes (3 first frame, 701/702 buffering start/end). */
    fun onInfo(player: PlayerBuilder, what: Int, extra: Int): Boolean
}
