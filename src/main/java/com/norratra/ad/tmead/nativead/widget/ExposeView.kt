package com.norratra.ad.tmead.nativead.widget

import android.content.Context
import android.view.View

/**
 * An empty view that times how long it is shown: while attached it tells its listener, every tick
 * that it is visible, the time shown so far (ms), and once that reaches the target show time, that the
 * target is reached (once; the ticks stop).
 */
class ExposeView(context: Context) : View(context) {

    interface ReachTimeListener {
        fun onReachTargetShowTime()

        fun onShowTimeProgress(progress: Long)

        fun onExposeTime(time: Long)
    }

    private var targetShowTime = 0
    private var listener: ReachTimeListener? = null
    private var shownTime = 0L
    private var reached = false

    private val tick = object : Runnable {
        override fun run() {
            if (reached) {
                return
            }
            // A tick while the view is hidden counts nothing; the timing goes on when it shows.
            if (isShown) {
                shownTime += TICK_MS
                listener?.onShowTimeProgress(shownTime)
                listener?.onExposeTime(shownTime)
                if (shownTime >= targetShowTime) {
                    reached = true
                    listener?.onReachTargetShowTime()
                    return
                }
            }
            postDelayed(this, TICK_MS)
        }
    }

    fun setTargetShowTime(time: Int) {
        targetShowTime = time
    }

    fun setReachTargetShowTimeListener(listener: ReachTimeListener) {
        this.listener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        postDelayed(tick, TICK_MS)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val TICK_MS = 200L
    }
}
