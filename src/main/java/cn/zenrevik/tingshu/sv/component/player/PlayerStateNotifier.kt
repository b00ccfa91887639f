/*
 * Passes the state code to the holder, if one is present.
 */
package cn.zenrevik.tingshu.sv.component.player

/**
 * 通知播放器状态。
 */
fun SvMediaPlayer.notifyPlayerState(state: Int) {
    holderRef.get()?.onPlayStateChanged(state)
}
