/*
 * Callback with a count of dropped video frames over elapsed milliseconds.
 */
package app.player.callback

interface DroppedFramesListener {
    fun onDroppedFrames(droppedFrames: Int, elapsedMs: Long)
}
