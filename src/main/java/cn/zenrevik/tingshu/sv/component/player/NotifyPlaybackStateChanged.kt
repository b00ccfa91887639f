package cn.zenrevik.tingshu.sv.component.player

internal suspend fun notifyPlaybackStateChanged(
    playbackState: Int,
    listener: SvMediaPlayer.ActualStateListener,
    player: SvMediaPlayer
) {
    // States other than 1 to 4 change no flags, but refreshState still runs for every state.
    when (playbackState) {
        1 -> {
            // Clearing this lets the next state 3 call onResume again.
            listener.setReadyNotified(false)
            player.listenerRef().get()?.onBufferingChanged(false)
        }
        2 -> player.listenerRef().get()?.onBufferingChanged(true)
        3 -> {
            player.listenerRef().get()?.onBufferingChanged(false)
            // only the first time this state is reached until state 1 resets the flag
            if (!listener.isReadyNotified()) {
                listener.setReadyNotified(true)
                player.listenerRef().get()?.onResume()
            }
        }
        4 -> player.listenerRef().get()?.onReset()
    }
    listener.refreshState()
}
