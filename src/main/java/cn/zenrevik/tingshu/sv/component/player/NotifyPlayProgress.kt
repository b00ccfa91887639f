/*
 * Passes progress milliseconds to the holder, if one is still referenced.
 */
package cn.zenrevik.tingshu.sv.component.player

internal fun notifyPlayProgress(player: SvMediaPlayer, curMillis: Int, totalMillis: Int) {
    player.holderRef.get()?.onViewSizeChanged(curMillis, totalMillis)
}
