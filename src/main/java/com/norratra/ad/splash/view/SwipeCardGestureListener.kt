/*
 * Turns swipe-card gestures into splash actions for a SplashViewManager. A click always finishes
 * the splash, a gesture result finishes it only on success, and touch and gesture start do nothing
 * beyond logging.
 */
package com.norratra.ad.splash.view

import android.view.MotionEvent
import android.view.View
import com.norratra.ad.log.Logger2
import com.norratra.ad.widget.slide.SlideListener
import org.json.JSONObject

internal class SwipeCardGestureListener(private val manager: SplashViewManager) : SlideListener {

    override fun onTouch(v: View, event: MotionEvent) {
    }

    override fun onClick() {
        Logger2.info("SplashViewManager", "createSwipeCard onClick")
        manager.finishSplash()
    }

    override fun onGestureStart() {
        Logger2.info("SplashViewManager", "createSwipeCard onGestureStart")
    }

    override fun onGestureResult(success: Boolean, angle: Double, distance: Double, view: View, x: Float, y: Float) {
        Logger2.info("SplashViewManager","createSwipeCard onGestureResult:" + success + ", angle:" + angle + ", distance:" + distance + ", x:" + x + ", y:" + y)
        if (success) {
            manager.finishSplash()
        }
        // Action 33 goes to the callback on every gesture result, failed ones included, after any
        // finishSplash, carrying the angle and distance as JSON.
        manager.callback.onAction(33, JSONObject().put("swipeAngle", angle).put("swipeDistance", distance).toString())
    }

}
