/*
 * Callback for playback changes: a state code and whether playback is running.
 */
package app.player.callback

interface PlaybackListener {
    fun onStateChanged(playbackState: Int)

    fun onPlayingChanged(isPlaying: Boolean)
}
