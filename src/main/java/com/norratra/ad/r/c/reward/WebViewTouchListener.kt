package com.norratra.ad.r.c.reward

import android.view.MotionEvent
import android.view.View

class WebViewTouchListener(private val page: RewardWebViewPage) : View.OnTouchListener {
    private var state = 0  // 0 idle, 1 down, 2 move, 3 invalid

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Cancel ends the gesture; any other action, such as an extra pointer, marks it invalid.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // A DOWN that arrives while a gesture is unfinished also marks it invalid.
                state = if (state == 0) 1 else 3
                page.onTouchEnded()
            }
            MotionEvent.ACTION_MOVE -> state = if (state == 1 || state == 2) 2 else 3
            MotionEvent.ACTION_UP -> {
                page.onTouchAction(state, v!!)
                state = 0
            }
            MotionEvent.ACTION_CANCEL -> state = 0
            else -> state = 3
        }
        // Returning false lets the WebView still handle every event.
        return false
    }
}
