/*
 * Chains animations: when the animation it listens to ends, it starts the AnimatorSet held in the
 * given reference.
 */
package com.norratra.ad.reward.delegate

import android.animation.Animator
import android.animation.AnimatorSet
import kotlin.jvm.internal.Ref

class AnimatorSetStarter(private val animatorSetRef: Ref.ObjectRef<*>) : Animator.AnimatorListener {

    override fun onAnimationCancel(p0: Animator) {
    }

    override fun onAnimationRepeat(p0: Animator) {
    }

    override fun onAnimationEnd(p0: Animator) {
        // The reference is read at end time, not at construction, so the set may be assigned after
        // this listener is created; an element that is not an AnimatorSet throws here.
        val set = animatorSetRef.element as AnimatorSet
        set.start()
    }

    override fun onAnimationStart(p0: Animator) {
    }
}
