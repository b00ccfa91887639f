/*
 * Maps numeric playback states to holder callbacks: 1 clears the ready flag, 2 and 3 switch
 * buffering on and off, and 4 resets; the listener refreshes afterwards in every case.
 */
package cn.zenrevik.tingshu.sv.component.player

internal suspend fun notifyPlaybackStateChanged(
    playbackState: Int,
    listener: SvMediaPlayer.ActualStateListener,
    player: SvMediaPlayer
) {
    // Any other state skips every callback but still reaches the refresh below.
    when (playbackState) {
        1 -> {
            listener.setReadyNotified(false)
            player.holderRef.get()?.onBufferingChanged(false)
        }
        2 -> player.holderRef.get()?.onBufferingChanged(true)
        3 -> {
            player.holderRef.get()?.onBufferingChanged(false)
            // only the first time this state is reached until state 1 resets the flag
            if (!listener.isReadyNotified()) {
                listener.setReadyNotified(true)
                player.holderRef.get()?.onResume()
            }
        }
        4 -> player.holderRef.get()?.onReset()
    }
    listener.refreshState()
}
