package com.norratra.ad.shake.animation

import android.animation.AnimatorSet
import android.view.View
import android.widget.ImageView
import com.norratra.ad.integration.nativead.NativeAdInteractiveListener

/**
 * The shake (甩一甩) widget of an interactive native ad, as its animations use it: the icon flies
 * onto the host's end view (`ShakeStartScaleTranslateAction`, state 2), is scaled to its size
 * (`ShakeScaleEndListener`), then the end view shows in its place and the host hears
 * `onInteractiveAnimatorComplete`.
 */
class InteractiveWidgetImpl(val animatorListener: NativeAdInteractiveListener) {
    var iconView: ImageView? = null
    var iconSize: Int = 0
    var endView: ImageView? = null
    var params: Map<String, Any>? = null
    var state: Int = 0
    var targetX: Int = 0
    var targetY: Int = 0
    var animatorSet: AnimatorSet? = null

    /** Back to idle: the widget lets go of its icon, end view and target (a running animation keeps its own). */
    fun reset() {
        state = 0
        iconView = null
        endView = null
        animatorSet = null
        targetX = 0
        targetY = 0
    }

    companion object {
        fun finishScaleAnimation(widget: InteractiveWidgetImpl, iconView: ImageView, endView: ImageView?, endSize: Float, scale: Float) {
            iconView.visibility = View.GONE
            endView?.visibility = View.VISIBLE
            widget.animatorListener.onInteractiveAnimatorComplete()
        }
    }
}
