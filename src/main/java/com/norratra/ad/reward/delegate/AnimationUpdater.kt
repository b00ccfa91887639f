package com.norratra.ad.reward.delegate

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import com.norratra.ad.log.Logger2

/**
 * One frame of an extra card's move ([AnimateRunnable]): the view goes from where it was to the
 * target place (its top padding above the target's top) and from its size to the target size, at
 * the animator's fraction.
 */
class AnimationUpdater(
    private val targetX: Int,
    private val targetY: Int,
    private val originTopMargin: Int,
    private val params: ViewGroup.LayoutParams?,
    private val originWidth: Int,
    private val targetWidth: Int,
    private val originHeight: Int,
    private val targetHeight: Int,
    private val view: View,
    private val layoutView: View,
    private val contentWidth: Int,
    private val contentHeight: Int,
    private val x: Double,
    private val y: Double,
    private val width: Double,
    private val height: Double,
    private val timingFunction: String,
    private val animator: ValueAnimator,
    private val duration: Double
) : ValueAnimator.AnimatorUpdateListener {

    private val originX = view.x
    private val originY = view.y

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedValue as Float
        view.x = originX + (targetX - originX) * fraction
        view.y = originY + (targetY - originTopMargin - originY) * fraction
        params?.let {
            it.width = (originWidth + (targetWidth - originWidth) * fraction).toInt()
            it.height = (originHeight + (targetHeight - originHeight) * fraction).toInt()
            layoutView.layoutParams = it
        }
        if (animation === animator && fraction >= 1f) {
            Logger2.debug(TAG, "moved to x $x%, y $y%, $width% x $height% of $contentWidth x $contentHeight ($timingFunction, ${duration}s)")
        }
    }

    companion object {
        private const val TAG = "RewardAd_ExtraCard"
    }
}
