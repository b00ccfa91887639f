/*
 * Shows an indeterminate spinner from a fixed drawable and runs its animation only while the view
 * is attached and actually on screen. The attach, view-visibility and window-visibility callbacks
 * each re-check isShown and then start or stop the drawable, so the animation also stops when an
 * ancestor or the window is hidden.
 */
package cn.zenrevik.tingshu.sv.business.login.widget

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import app.resource.DrawableRes2

/**
 * 加载中视图：可见并附着到窗口时启动不定进度动画，分离或不可见时停止动画。
 */
class LoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyle) {

    init {
        indeterminateDrawable = ContextCompat.getDrawable(context, DrawableRes2.account_widget_loading)
        isIndeterminate = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // isShown also requires every ancestor to be visible, so attaching inside a hidden parent
        // does not start the animation.
        if (visibility == View.VISIBLE && isShown) {
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        // Stopping here keeps the drawable from animating after the view has left the window.
        stopAnimation()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE && isShown) {
            startAnimation()
        } else {
            stopAnimation()
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == VISIBLE && isShown) {
            startAnimation()
        } else {
            stopAnimation()
        }
    }

    /**
     * If the drawable is not Animatable, the safe cast makes both start and stop do nothing.
     */
    private fun startAnimation() {
        (indeterminateDrawable as? Animatable)?.start()
    }

    private fun stopAnimation() {
        (indeterminateDrawable as? Animatable)?.stop()
    }
}
