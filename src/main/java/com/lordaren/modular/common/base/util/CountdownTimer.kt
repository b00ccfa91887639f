package com.lordaren.modular.common.base.util

import android.os.Handler
import android.os.Looper

/**
 * A countdown in whole seconds on the main thread: after start(seconds) its listener hears the
 * seconds left once a second, down to 0, unless it is cancelled first.
 */
class CountdownTimer {

    interface Listener {
        fun onCountDown(timeLeft: Long)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: Listener? = null
    private var timeLeft = 0L

    private val tick = object : Runnable {
        override fun run() {
            timeLeft--
            if (timeLeft > 0) {
                handler.postDelayed(this, 1000L)
            }
            listener?.onCountDown(timeLeft)
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** Starts counting down from [seconds] (a running countdown starts over); nothing for 0 or less. */
    fun start(seconds: Long) {
        cancel()
        if (seconds <= 0) {
            return
        }
        timeLeft = seconds
        handler.postDelayed(tick, 1000L)
    }

    fun cancel() {
        handler.removeCallbacks(tick)
    }
}
