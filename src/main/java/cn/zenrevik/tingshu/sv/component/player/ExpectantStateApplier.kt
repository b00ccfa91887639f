/*
 * Shows the current holder's display for PlayingState and hides it for any other state.
 */
package cn.zenrevik.tingshu.sv.component.player

/**
 * 按期望状态更新显示可见性。
 */
fun SvMediaPlayer.applyExpectantState(expectantState: SvMediaPlayer.ExpectantState) {
    val visible = expectantState == SvMediaPlayer.ExpectantState.PlayingState
    currentHolder()?.setDisplayVisible(visible)
}
