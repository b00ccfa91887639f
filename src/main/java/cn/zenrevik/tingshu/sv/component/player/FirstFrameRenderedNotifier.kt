/*
 * Forwards first-frame rendering to the holder's onHolderReset, skipped when no holder exists.
 */
package cn.zenrevik.tingshu.sv.component.player

/**
 * 通知首帧渲染成功。
 */
fun SvMediaPlayer.notifyFirstFrameRendered() {
    holderRef.get()?.onHolderReset()
}
