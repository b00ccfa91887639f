package app.player.callback

interface PlayerStateObserver {
    fun onPlayStateChanged(state: Int)

    fun onProgress(playTime: Int, duration: Int)

    /** At most once a second while playing. */
    fun onProgressTick(playTime: Int, duration: Int)

    fun onVideoSize(width: Int, height: Int)
}
