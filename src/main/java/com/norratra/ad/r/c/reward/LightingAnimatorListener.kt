/*
 * Restarts a lighting view's sweep animation each time the animator this listener is attached to
 * starts. The view comes from a shared Ref holder, so the caller can set or clear it after the
 * listener is built, and a null holder makes the start do nothing. Each start cancels the view's
 * previous animator and installs a fresh one, whose per-frame values go to LightingUpdateListener.
 */
package com.norratra.ad.r.c.reward

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import com.norratra.ad.log.Logger2
import com.norratra.ad.reward.core.widget.LightingUpdateListener
import com.norratra.ad.tmead.reward.widget.TMEAdLightingAnimationView
import kotlin.jvm.internal.Ref

/**
 * 光效闪烁动画监听器.
 */
class LightingAnimatorListener(val ref: Ref.ObjectRef<TMEAdLightingAnimationView>) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {
        //动画重复
    }

    override fun onAnimationEnd(animation: Animator?) {
        //动画结束
        Logger2.debug("RewardAd_SingleMode", "onAnimationStart")
    }

    override fun onAnimationCancel(animation: Animator?) {
        //动画取消
    }

    override fun onAnimationStart(animation: Animator?) {
        //动画开始
        Logger2.debug("RewardAd_SingleMode", "onAnimationStart")
        ref.element?.let { lightView ->
            val animationWidth = lightView.measuredWidth.toFloat()
            lightView.paint.reset()
            // The old animator is cancelled first so two animators don't drive the same view at
            // once.
            lightView.animator?.cancel()
            //这里使用animation动画
            val lightLineLength = lightView.lightWidth * 2f
            // The range runs past both edges by twice lightWidth: width 300 and lightWidth 30 give
            // -60 to 360 over 1880 ms.
            lightView.animator = ValueAnimator.ofFloat(-lightLineLength, animationWidth + lightLineLength)
            lightView.animator?.interpolator = AccelerateDecelerateInterpolator()
            lightView.animator?.duration = 1880L
            lightView.animator?.addUpdateListener(LightingUpdateListener(lightView))
            lightView.animator?.start()
        }
    }

}
