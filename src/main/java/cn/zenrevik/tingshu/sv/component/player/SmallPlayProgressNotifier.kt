/*
 * Forwards playback position and duration to the holder through onBufferingUpdate.
 */
package cn.zenrevik.tingshu.sv.component.player

/**
 * 通知播放进度变化。
 */
fun SvMediaPlayer.notifySmallPlayProgress(now: Int, duration: Int) {
    holderRef.get()?.onBufferingUpdate(now, duration)
}
