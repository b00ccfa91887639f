/*
 * Shows a loading indicator: a centered vertical layout holding a spinning icon above white
 * loading text. show makes the container visible and starts an endless rotation, and hide sets it
 * to GONE and cancels the rotation. The views and the animator are built lazily, so the first
 * getView or show call creates them. isShowing only checks visibility, and progress is ignored.
 */
package com.norratra.ad.view.loading

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norratra.ad.loading.LoadingIndicator
import tme.ad.resources.DrawableRes2
import tme.ad.resources.StringRes2

class LoadingView(val context: Context?) : LoadingIndicator {

    /**
     * One shared instance, so the view the animator rotates is the same view added to container.
     */
    private val icon by lazy {
        ImageView(context).apply {
            setImageResource(DrawableRes2.tme_ad_ic_loading)
            scaleType = ImageView.ScaleType.CENTER
        }
    }

    val container: View by lazy {
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(icon)
            addView(TextView(context).apply {
                // Inside apply, context resolves to the TextView's own non-null context, not the
                // nullable constructor parameter.
                text = context.getString(StringRes2.tme_ad_common_loading_text)
                setTextColor(Color.WHITE)
            })
        }
    }

    private val animator by lazy {
        // One full turn every 1200 ms at constant speed, restarting from 0 each time.
        ObjectAnimator.ofFloat(icon, "rotation", 0f, 360f).apply {
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            duration = 1200L
            interpolator = LinearInterpolator()
        }
    }

    override fun getView(): View = container

    override fun show() {
        container.visibility = View.VISIBLE
        animator.start()
    }

    override fun isShowing(): Boolean = container.visibility == View.VISIBLE

    override fun hide() {
        container.visibility = View.GONE
        // cancel stops the icon at its current angle instead of resetting it to 0.
        animator.cancel()
    }

    override fun setProgress(progress: Int) {
    }
}
