/*
 * Passes the new width and height to the holder's onVideoSizeChanged2, if a holder exists.
 */
package cn.zenrevik.tingshu.sv.component.player

/**
 * 通知视频尺寸变化。
 */
fun SvMediaPlayer.notifyVideoSizeChanged(width: Int, height: Int) {
    holderRef.get()?.onVideoSizeChanged2(width, height)
}
