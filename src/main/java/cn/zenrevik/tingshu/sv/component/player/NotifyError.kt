package cn.zenrevik.tingshu.sv.component.player

internal fun notifyError(player: SvMediaPlayer) {
    // All three values are read from the player's error state and its current source when this is
    // called.
    val holder = player.holderRef.get() ?: return
    holder.onError(
        player.errorCode,
        player.errorExtra,
        holder.mediaParams.currentSource()?.cacheKey.orEmpty()
    )
}
