/*
 * Callback for the moment the first video frame is rendered.
 */
package app.player.callback

interface FirstFrameListener {
    fun onRenderedFirstFrame()
}
