/*
 * Runs the ticker's per-frame work and then posts the ticker's current listener for the next
 * frame, so the chain continues until that listener is replaced.
 */
package com.norratra.ad.util

import android.view.Choreographer

class FrameRepost(private val ticker: DeviceUtils.FrameTicker) : (Long) -> Unit {

    override fun invoke(p1: Long) {
        ticker.frameCallback.invoke(ticker, p1)

        val instance = Choreographer.getInstance()
        val callback = ticker.frameListener?.let { FunctionFrameCallback(it) }
        instance.postFrameCallback(callback)
    }
}
