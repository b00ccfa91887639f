/*
 * Moves and resizes the endcard's container view to a target rectangle that a JSON object gives as
 * percentages of the content area. run reads x, y, width and height and converts them to pixels.
 * Vertical values are scaled by the content layout height and horizontal ones by the ad container
 * width, each falling back to the screen size. It then picks an interpolator from timingFunction
 * and hands every value to an AnimationUpdater driven by a 0-to-1 ValueAnimator. Nothing happens
 * if any coordinate is absent or negative, or if neither container view exists.
 */
package com.norratra.ad.reward.delegate

import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import org.json.JSONObject

class AnimateRunnable(private val wrapper: SceneHolder, private val json: JSONObject) : Runnable {

    override fun run() {

        val container = wrapper.container
        val rewardLogic = container.rewardLogic
        val contentLayoutHeight = container.contentLayout?.height ?: rewardLogic.screenHeight
        val contentLayoutWidth = rewardLogic.adContainer?.width ?: rewardLogic.screenWidth
        val x = json.optDouble("x", -1.0)
        val y = json.optDouble("y", -1.0)
        val width = json.optDouble("width", -1.0)
        val height = json.optDouble("height", -1.0)
        val duration = json.optDouble("duration")
        val timingFunction = json.optString("timingFunction")
        // Each field defaults to -1 when absent, so a missing key also aborts here, while zero is
        // accepted.
        if (x < 0 || y < 0 || width < 0 || height < 0) {
            return
        }
        var animator = ValueAnimator.ofFloat(0f, 1f)
        val targetView = container.primaryContainer ?: container.fallbackContainer

        if (targetView != null) {
            val params = targetView.layoutParams

            val originWidth = targetView.width
            val originHeight = targetView.height
            // Percent to pixels: with a 1080 px wide area and x = 25.0, targetX is 270.
            val targetX = (contentLayoutWidth * x / 100).toInt()
            val targetY = (contentLayoutHeight * y / 100).toInt()
            val targetWidth = (contentLayoutWidth * width / 100).toInt()
            // Target height adds the view's top padding, the same value passed below as the
            // starting top margin.
            val targetHeight = (contentLayoutHeight * height / 100).toInt() + targetView.paddingTop

            // Any other value, including an empty string, falls back to deceleration.
            var interpolator = if (timingFunction == "LINEAR") {
                LinearInterpolator()
            } else if (timingFunction == "EASE_IN") {
                AccelerateInterpolator()
            } else {
                DecelerateInterpolator()
            }
            animator.interpolator = interpolator
            val originTopMargin = targetView.paddingTop

            val listener = AnimationUpdater(targetX, targetY, originTopMargin, params, originWidth, targetWidth, originHeight, targetHeight, targetView, targetView, contentLayoutWidth, contentLayoutHeight, x, y, width, height, timingFunction, animator, duration)

            animator.addUpdateListener(listener)

            // duration is in seconds, so 1.5 becomes 1500 ms; a missing duration gives NaN from
            // optDouble, which toLong turns into 0.
            animator.duration = (duration * 1000).toLong()
            animator.start()
        }
    }
}
