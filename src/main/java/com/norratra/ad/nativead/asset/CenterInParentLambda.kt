/*
 * Adds a media view to a parent container with layout params that center it, choosing the params
 * subclass that matches the parent's layout type. The size is match-parent both ways unless the
 * media option asks for a custom video size.
 */
package com.norratra.ad.nativead.asset

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.log.Logger2
import com.norratra.ad.common.media.MediaOption
import com.norratra.ad.tmead.nativead.widget.BaseMediaView

class CenterInParentLambda(
    val asset: BaseMediaNativeAdAsset,
    val parent: ViewGroup,
    val mediaOption: MediaOption,
    val mediaView: BaseMediaView?
) : () -> Unit {

    override fun invoke() {
        val isCustomSize = mediaOption.isCustomSize
        // -1 is Android's match-parent value; with a custom size, videoWidth and videoHeight
        // replace it.
        var height = -1
        val width: Int = if (isCustomSize) mediaOption.videoWidth else -1
        if (isCustomSize) {
            height = mediaOption.videoHeight
        }
        val layoutParams: ViewGroup.LayoutParams
        if (parent is FrameLayout) {
            val frameParams = FrameLayout.LayoutParams(width, height)
            layoutParams = frameParams
            // 17 is Android's center gravity.
            frameParams.gravity = 17
        } else if (parent is RelativeLayout) {
            val relativeParams = RelativeLayout.LayoutParams(width, height)
            layoutParams = relativeParams
            // 13 is the RelativeLayout rule for centering in the parent.
            relativeParams.addRule(13)
        } else if (parent is LinearLayout) {
            val linearParams = LinearLayout.LayoutParams(width, height)
            layoutParams = linearParams
            linearParams.gravity = 17
        } else if (parent is ConstraintLayout) {
            val constraintParams = ConstraintLayout.LayoutParams(width, height)
            layoutParams = constraintParams
            // Pinning all four edges to the parent (id 0) centers the view in a ConstraintLayout.
            constraintParams.bottomToBottom = 0
            constraintParams.endToEnd = 0
            constraintParams.startToStart = 0
            constraintParams.topToTop = 0
        } else {
            Logger2.warn(
                "BaseMediaNativeAdAsset",
                "getCenterInParentLayoutParams, unsupport parent:" + parent.javaClass.name
            )
            // Any other parent type gets plain params, so the view keeps its size but is not
            // centered.
            layoutParams = ViewGroup.LayoutParams(width, height)
        }
        val baseMediaView = mediaView
        // With no media view nothing is added, and the computed params are discarded.
        if (baseMediaView != null) {
            parent.addView(baseMediaView, layoutParams)
        }
    }
}
