/*
 * Runs once the icon's translation set ends. It scales the icon from 1 to scaleTarget on both axes
 * over 600 ms, then passes the icon, end view, end size and scale to
 * InteractiveWidgetImpl.finishScaleAnimation. Only onAnimationEnd does work, and the other
 * callbacks are empty.
 */
package com.norratra.ad.shake.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.widget.ImageView

/**
 * 甩一甩 InteractiveWidgetImpl 动画结束监听
 *
 * @param iconView Quick access to icon_view
 * @param scaleTarget Icon scale target factor
 * @param endView Quick access to final_view
 * @param endSize Final view width/height
 */
class ShakeScaleEndListener constructor(
    private val adapter: InteractiveWidgetImpl,
    private val iconView: ImageView,
    private val scaleTarget: Float,
    private val endView: ImageView?,
    private val endSize: Float
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // The icon the adapter holds now may differ from the iconView given to the constructor.
        // Any view animation on the adapter's icon is cleared before scaling starts.
        val iconViewCurrent = adapter.iconView
        if (iconViewCurrent != null) {
            iconViewCurrent.clearAnimation()
        }
        // Scaling happens around the icon's current pivot, which ShakeStartScaleTranslateAction
        // sets to the top-left corner before attaching this listener.
        val animatorX2 = ObjectAnimator.ofFloat(iconView, "scaleX", 1f, scaleTarget).apply {
            duration = 600
        }
        val animatorY2 = ObjectAnimator.ofFloat(iconView, "scaleY", 1f, scaleTarget).apply {
            duration = 600
        }
        val animatorSet2 = AnimatorSet().apply {
            playTogether(animatorX2, animatorY2)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    InteractiveWidgetImpl.finishScaleAnimation(adapter, iconView, endView,
                        endSize, scaleTarget)
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
        }
        animatorSet2.start()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
