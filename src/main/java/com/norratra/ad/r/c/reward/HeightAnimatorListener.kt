/*
 * On each animation frame, writes the animator's Float value, truncated to Int, into the nested
 * container's height, and also into the video texture view's height while the host is not
 * floating. The animator must produce Float values or the cast fails.
 */
package com.norratra.ad.r.c.reward

import android.animation.ValueAnimator

/***
 * 高度动画监听，同步更新容器高度，非浮窗时同步更新视频高度
 */
internal class HeightAnimatorListener(
    private val host: NestedScrollRewardPage
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val clp = host.nestedContainer?.layoutParams!!
        clp.height = (valueAnimator.animatedValue as Float).toInt()
        host.nestedContainer?.layoutParams = clp

        if (!host.isFloating()) {
            val vlp = host.videoTextureView?.layoutParams!!
            vlp.height = (valueAnimator.animatedValue as Float).toInt()
            host.videoTextureView?.layoutParams = vlp
        }
    }
}
