/*
 * Holds a floating view's content. setFloatConfig stores the config, inflates its layout into this
 * frame, attaches the config's click listener and invokeView callback to that content, and sets it
 * as config.contentView. dismiss plays an exit animator built from the config's animator factory,
 * then removes the frame from its parent and tells the config's event listener.
 */
package com.lordaren.modular.common.ui.renrotec.widget.activityfloat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lordaren.modular.common.ui.renrotec.enums.SidePattern
import floatconfig.FloatConfig
import renrotec.anim.FloatAnimatorHolder

/**
 * The frame of a floating view in an activity: it holds the config's layout, inflated into it.
 */
class FloatingView(context: Context) : FrameLayout(context) {

    var config: FloatConfig? = null
        private set

    fun setFloatConfig(config: FloatConfig) {
        this.config = config
        // With no layout id the config is kept, but nothing is inflated or wired up.
        val layoutId = config.layoutId ?: return
        // attachToRoot is false, so the layout params come from this frame, and the view is added
        // explicitly on the next line.
        val content = LayoutInflater.from(context).inflate(layoutId, this, false)
        addView(content)
        config.contentView = content
        config.clickListener?.let { listener -> content.setOnClickListener { listener.onViewClick(it) } }
        config.invokeView?.invoke(content)
    }

    /** Plays the exit animation, if any, then takes the view off its parent. */
    fun dismiss() {
        // A view with no parent has nothing to remove, so its listener is not told.
        val parent = parent as? ViewGroup ?: return
        val exit = FloatAnimatorHolder(config?.animatorFactory, this, parent, SidePattern.DEFAULT).createExitAnimator()
        // With no exit animator the view is removed at once.
        if (exit == null) {
            remove(parent)
            return
        }
        // Removal waits for the animation to end, so the listener hears dismiss only after the
        // view is removed.
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                remove(parent)
            }
        })
        exit.start()
    }

    private fun remove(parent: ViewGroup) {
        parent.removeView(this)
        config?.eventListener?.dismiss()
    }
}
