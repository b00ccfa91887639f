package com.norratra.ad.common.utils

import android.animation.TimeInterpolator
import android.view.View

/** The ad views' animations. */
object AnimUtils {

    /**
     * Closes [contentView] into [target]: it moves to the target's centre, shrinks to its size and
     * fades out in [duration] ms, then [onEnd] runs. With [skipAnim], or a view missing or not laid
     * out, [onEnd] runs at once.
     */
    fun closeAnim(
        contentView: View?,
        target: View?,
        duration: Long,
        skipAnim: Boolean = false,
        interpolator: TimeInterpolator? = null,
        onEnd: () -> Unit
    ) {
        if (skipAnim || contentView == null || target == null || contentView.width == 0 || contentView.height == 0) {
            onEnd()
            return
        }
        val from = IntArray(2)
        val to = IntArray(2)
        contentView.getLocationOnScreen(from)
        target.getLocationOnScreen(to)
        val dx = to[0] + target.width / 2f - (from[0] + contentView.width / 2f)
        val dy = to[1] + target.height / 2f - (from[1] + contentView.height / 2f)
        contentView.animate()
            .translationXBy(dx)
            .translationYBy(dy)
            .scaleX(target.width.toFloat() / contentView.width)
            .scaleY(target.height.toFloat() / contentView.height)
            .alpha(0f)
            .setDuration(duration)
            .setInterpolator(interpolator)
            .withEndAction { onEnd() }
            .start()
    }
}
