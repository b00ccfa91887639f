/*
 * Adapts a (Long) -> Unit function to Choreographer.FrameCallback, passing the frame time in
 * nanoseconds through unchanged.
 */
package com.norratra.ad.util

import android.view.Choreographer

class FunctionFrameCallback(private val action: (Long) -> Unit) : Choreographer.FrameCallback {

    override fun doFrame(frameTimeNanos: Long) {
        this.action.invoke(frameTimeNanos)
    }
}
