package com.norratra.ad.widget.slide

import android.view.MotionEvent
import android.view.View

/**
 * The listener of a splash's slide (swipe) card: its touches, a tap, the start of a swipe and the
 * swipe's result (whether it counts, its angle and distance, the view and the point where it ended).
 */
interface SlideListener {
    fun onTouch(v: View, event: MotionEvent)

    fun onClick()

    fun onGestureStart()

    fun onGestureResult(success: Boolean, angle: Double, distance: Double, view: View, x: Float, y: Float)
}
