package cn.zenrevik.tingshu.sv.component.player

internal fun notifyError(player: SvMediaPlayer) {
    // All three values are read from the current media state when this is called.
    player.listenerRef()
        .get()
        ?.onError(
            player.mediaState().dataSource().key(),
            player.mediaState().errorCode(),
            player.mediaState().errorExtra()
        )
}
