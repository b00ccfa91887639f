/*
 * Applies the animator's current float value as one uniform scale to the delegate's primary and
 * secondary views, skipping whichever is null.
 */
package com.norratra.ad.reward.delegate

import android.animation.ValueAnimator

class ScaleAnimatorListener(private val delegate: EndcardDelegate) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast requires an animator that produces Float values, as ValueAnimator.ofFloat does.
        val value = animation.animatedValue as Float
        delegate.primaryView?.scaleX = value
        delegate.primaryView?.scaleY = value
        delegate.secondaryView?.scaleX = value
        delegate.secondaryView?.scaleY = value
    }
}
