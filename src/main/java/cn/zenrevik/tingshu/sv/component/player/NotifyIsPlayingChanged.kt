/*
 * Passes a playing change on in order: holder, listener refresh, playing callback, then the
 * service cache flag, both keyed by the player's hash code.
 */
package cn.zenrevik.tingshu.sv.component.player

import cn.zenrevik.tingshu.sv.component.service.player.SvMediaService

internal suspend fun notifyIsPlayingChanged(
    player: SvMediaPlayer,
    isPlaying: Boolean,
    listener: SvMediaPlayer.ActualStateListener
) {
    player.holderRef.get()?.onPlayingChanged(isPlaying)
    listener.refreshState()
    player.playingChangedCallback().invoke(player.hashCode(), isPlaying)
    SvMediaService.getService().setCacheEnabled(player.hashCode(), isPlaying)
}
