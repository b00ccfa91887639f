/*
 * Builds one 300 ms linear alpha animation from fromAlpha, default 0, up to fully opaque.
 */
package ui.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

class FadeInAnimator @JvmOverloads constructor(private val fromAlpha: Float = 0f) : AnimatorProvider {
    override fun createAnimators(target: View): Array<Animator> {
        // The property is named by string, so ObjectAnimator finds the View's alpha setter by
        // reflection.
        val animator = ObjectAnimator.ofFloat(target, "alpha", fromAlpha, 1f).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
        return arrayOf(animator)
    }

    companion object
}
