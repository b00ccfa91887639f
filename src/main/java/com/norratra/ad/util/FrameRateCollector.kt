/*
 * Measures frame rate from Choreographer frame times. Each call receives one frame's timestamp in
 * nanoseconds, turns the gap since the previous frame into an instantaneous rate, and counts down
 * framesRemaining. When the count reaches zero, it stops the frame chain and passes the
 * two-decimal average to the owning FrameRateSession's onResult.
 */
package com.norratra.ad.util

import android.view.Choreographer
import java.math.BigDecimal
import java.math.RoundingMode

// 统计指定帧数内的平均帧率，保留两位小数后回调
class FrameRateCollector(
    private val owner: FrameRateSession,
    private var lastFrameTime: Double,
    private var frameIntervalSum: Double,
    private var framesRemaining: Int
) : (DeviceUtils.FrameTicker, Long) -> Unit {

    override fun invoke(_this: DeviceUtils.FrameTicker, frameTime: Long) {
        // The first frame only records its time, since there is no earlier frame to measure from.
        if (this.lastFrameTime != 0.0) {

            val interval = frameTime - this.lastFrameTime

            // A gap of zero or less is skipped and not counted. 1e9 / gap turns nanoseconds into
            // frames per second: a 16,666,667 ns gap adds about 60.
            if (interval > 0) {
                this.frameIntervalSum += 1000000000.0 / interval

                this.framesRemaining = this.framesRemaining - 1
                if (this.framesRemaining <= 0) {
                    try {
                        val instance = Choreographer.getInstance()
                        val callback = _this.frameListener?.let { FunctionFrameCallback(it) }

                        instance.removeFrameCallback(callback)
                        // This ends the loop: after this call returns, FrameRepost posts a
                        // NoOpFrameAction wrapper, which does not repost.
                        _this.frameListener = NoOpFrameAction
                        // Three gaps at 60 fps give 180 / 3 = 60.00. A sampleCount of 0 gives
                        // infinity, which BigDecimal rejects, so onResult gets 0.0.
                        val average = this.frameIntervalSum / owner.sampleCount
                        val decimal = BigDecimal(average)
                        val mode = RoundingMode.HALF_UP
                        val roundDecimal = decimal.setScale(2, mode)
                        val averageFrameRate = roundDecimal.toDouble()
                        owner.onResult.invoke(averageFrameRate)
                    } catch (th: Throwable) {
                        // Any failure, including one thrown by onResult itself, is reported as 0.0
                        // instead.
                        owner.onResult.invoke(0.0)
                    }
                }
            }
        }
        // Stored on every frame, including skipped ones, so each gap is measured from the frame
        // just before it.
        this.lastFrameTime = frameTime.toDouble()
    }
}
