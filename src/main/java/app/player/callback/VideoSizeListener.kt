/*
 * Lambda-usable callback with a video's new width and height.
 */
package app.player.callback

fun interface VideoSizeListener {
    fun onVideoSizeChanged(width: Int, height: Int)
}
