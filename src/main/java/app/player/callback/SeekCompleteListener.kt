/*
 * Callback with no arguments for the end of a seek.
 */
package app.player.callback

interface SeekCompleteListener {
    fun onSeekComplete()
}
