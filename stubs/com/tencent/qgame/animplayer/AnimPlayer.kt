// Stand-in for the AnimPlayer SDK (com.tencent.qgame.animplayer, the alpha-video animation
// player): written from this project's callers; not the vendor's code.
package com.tencent.qgame.animplayer

/**
 * The player behind one AnimView. There is no video decoder here: once the view's surface is
 * ready, a started file plays as a video without frames (start, then complete).
 */
class AnimPlayer internal constructor(private val view: AnimView) {
    var surfaceWidth = 0
        private set
    var surfaceHeight = 0
        private set

    fun onSurfaceTextureAvailable(width: Int, height: Int) {
        surfaceWidth = width
        surfaceHeight = height
        view.onSurfaceReady()
    }
}
