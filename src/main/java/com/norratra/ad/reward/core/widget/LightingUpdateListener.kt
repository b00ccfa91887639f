package com.norratra.ad.reward.core.widget

import android.animation.ValueAnimator
import android.graphics.LinearGradient
import android.graphics.Shader
import com.norratra.ad.tmead.reward.widget.TMEAdLightingAnimationView

/**
 * Moves the light of a lighting view: each frame the paint's band (one light width wide,
 * transparent at both ends) starts at the animated x, and the view is drawn again.
 */
class LightingUpdateListener(private val lightView: TMEAdLightingAnimationView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val x = animation.animatedValue as Float
        lightView.paint.shader = LinearGradient(
            x, 0f, x + lightView.lightWidth, 0f,
            TMEAdLightingAnimationView.gradientColors, TMEAdLightingAnimationView.gradientPositions,
            Shader.TileMode.CLAMP
        )
        lightView.invalidate()
    }
}
