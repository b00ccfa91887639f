/*
 * Moves the shake icon onto an end view read from adapter.params, then hands it to
 * ShakeScaleEndListener for the scaling step. The end view's screen position becomes
 * adapter.targetX and targetY. Its width, or 36 dp when it is not yet measured, becomes the final
 * size. The icon is translated by the screen-space difference over 400 ms with a top-left pivot,
 * so the later scale of finalViewSize / iconSize lines up its corner and size with the end view. A
 * missing icon does nothing, a missing end view completes the listener at once, and a target of
 * (0, 0) finishes at scale 1 without moving.
 */
package com.norratra.ad.shake.animation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import com.norratra.ad.common.log.Logger
import com.norratra.ad.util.DisplayUtils2

/**
 * 甩一甩 InteractiveWidgetImpl 缩放平移动画
 */
class ShakeStartScaleTranslateAction constructor(val adapter: InteractiveWidgetImpl) : () -> Unit {

    override fun invoke() {
        // When the adapter has no icon view nothing happens, not even the state change.
        adapter.iconView?.let { iconViewCurrent ->
            adapter.state = 2
            adapter.endView =
                adapter.params?.get("key_interactive_widget_shake_end_view") as ImageView?
            var finalViewSize = DisplayUtils2.dipToPx(36f)

            adapter.endView?.let { finalView ->
                val location = IntArray(2)
                // An unmeasured end view has width 0, so the 36 dp default stays. Only the width
                // is used, and it serves as the size on both axes.
                if (finalView.width > 0) {
                    // 判断有尺寸的话就使用
                    Logger.info("ShakeWidget",
                        "startScaleTranslateRunnable, use final view size:${finalView.width}")
                    finalViewSize = finalView.width.toFloat()
                }
                adapter.endView?.getLocationOnScreen(location)
                adapter.targetX = location[0]
                adapter.targetY = location[1]
                Logger.info("ShakeWidget",
                    "startScaleTranslateRunnable, use final view position," +
                            "x:${adapter.targetX}, y:${adapter.targetY}")

                // A location of exactly (0, 0) is treated as no valid target. The adapter is reset
                // first, and finishScaleAnimation then runs at scale 1 with no translation.
                if (adapter.targetX == 0 && adapter.targetY == 0) {
                    // 目标位置无效时直接结束动画
                    Logger.info("ShakeWidget",
                        "startScaleTranslateRunnable, params size:" +
                                "${adapter.params?.values?.size}, target x y is 0, return.")
                    adapter.reset()
                    InteractiveWidgetImpl.finishScaleAnimation(adapter,
                        iconViewCurrent, adapter.endView, finalViewSize,
                        1f)
                } else {
                    // Listeners are removed before end() because ending an AnimatorSet fires
                    // onAnimationEnd, which would otherwise run the earlier animation's completion
                    // path.
                    adapter.animatorSet?.removeAllListeners()
                    adapter.animatorSet?.end()
                    adapter.iconView?.clearAnimation()

                    // The end view stays hidden while the icon travels onto it.
                    adapter.endView?.visibility = View.INVISIBLE

                    // A top-left pivot keeps the icon's corner fixed while it scales, so after the
                    // translation the corner stays on the target point.
                    iconViewCurrent.pivotX = 0f
                    iconViewCurrent.pivotY = 0f
                    // For example, an end view 108 px wide over a 72 px icon gives a scale of 1.5.
                    // If either size is 0, the scale falls back to 1.
                    val targetScale = if (finalViewSize != 0f && adapter.iconSize != 0) {
                        finalViewSize / adapter.iconSize
                    } else {
                        1f
                    }
                    Logger.info("ShakeWidget",
                        "startScaleTranslateRunnable,finalViewSize:$finalViewSize, " +
                                "iconSize:${adapter.iconSize}, scale:$targetScale")
                    // For example, an icon at (300, 900) and a target at (500, 100) give
                    // translations of 200 and -800 px. Both animators start from 0, so any earlier
                    // translation of the icon is dropped.
                    val currentIconLocation = IntArray(2)
                    iconViewCurrent.getLocationOnScreen(currentIconLocation)
                    // 计算图标当前位置到目标位置的位移
                    val translateX = (adapter.targetX - currentIconLocation[0]).toFloat()
                    val translateY = (adapter.targetY - currentIconLocation[1]).toFloat()

                    val translateXAnim = ObjectAnimator.ofFloat(iconViewCurrent, "translationX", 0f,
                        translateX).apply {
                        duration = 400
                    }
                    val translateYAnim = ObjectAnimator.ofFloat(iconViewCurrent, "translationY", 0f,
                        translateY).apply {
                        duration = 400
                    }
                    val animatorSet = AnimatorSet().apply {
                        Logger.info(
                            "ShakeWidget",
                            "startScaleTranslateRunnable current position," +
                                    " x:${currentIconLocation[0]}, y:${currentIconLocation[1]}, " +
                                    "translateX:${translateX}, translateY:$translateY"
                        )
                        playTogether(translateXAnim, translateYAnim)
                        addListener(ShakeScaleEndListener(adapter, iconViewCurrent,
                            targetScale, adapter.endView, finalViewSize))
                    }
                    animatorSet.start()
                    // reset() runs right after start(), while the animation is still running. The
                    // listener keeps its own references to the icon, end view, scale and size.
                    adapter.reset()
                    Logger.info("ShakeWidget", "startScaleTranslateRunnable success.")
                }
            } ?: kotlin.run {
                Logger.info("ShakeWidget",
                    "startScaleTranslateRunnable,final view is null, return.")
                // With no end view there is no animation, and the adapter's listener is told at
                // once that the interactive animation is complete.
                adapter.reset()
                adapter.animatorListener.onInteractiveAnimatorComplete()
            }
        }
    }
}
