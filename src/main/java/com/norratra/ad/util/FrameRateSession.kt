/*
 * Starts one measurement over sampleCount frame gaps. Invoking it builds a fresh collector and
 * ticker, makes a FrameRepost the ticker's listener, and posts the first Choreographer callback;
 * the result arrives through onResult.
 */
package com.norratra.ad.util

import android.view.Choreographer

class FrameRateSession(val sampleCount: Int, val onResult: (Double) -> Unit) : () -> Unit {

    override fun invoke() {
        val frameRateCollector = FrameRateCollector(this, 0.0, 0.0, sampleCount)
        val ticker = DeviceUtils.FrameTicker(frameRateCollector)
        val frameRepost = FrameRepost(ticker)
        ticker.frameListener = frameRepost
        val instance = Choreographer.getInstance()
        val callback = ticker.frameListener?.let { FunctionFrameCallback(it) }
        instance.postFrameCallback(callback)
    }
}
