/*
 * Builds 500 ms slide animators that move a floating view past an edge of its parent and back.
 * Both animator methods first call updateGaps, which measures the view and the parent on screen.
 * It stores the four edge gaps and their per-axis minimums in mutable fields. calculateTranslation
 * then reads those fields to choose a translation property and a hidden value. Enter animates from
 * the hidden value to the current translation, and exit runs the reverse. Because the fields are
 * shared state, calculateTranslation and the hidden-position helpers rely on updateGaps having
 * just run for the same view and parent.
 */
package renrotec.anim

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.lordaren.modular.common.ui.renrotec.enums.SidePattern
import renrotec.FloatAnimatorFactory
import kotlin.math.min

open class SlideAnimatorFactory : FloatAnimatorFactory {
    /**
     * Pixel distances from each side of the view's visible rect to the matching side of the
     * parent's; they turn negative when the view overflows that side.
     */
    var leftGap:Int = 0
    var rightGap:Int = 0
    var topGap:Int = 0
    var bottomGap:Int = 0

    /**
     * Smaller gap per axis, used only by the fallback branch to choose between hiding horizontally
     * and vertically.
     */
    var minHorizontalGap:Int = 0
    var minVerticalGap:Int =0

    /**
     * Reused across calls and overwritten by getGlobalVisibleRect in every updateGaps call.
     */
    var viewRect = Rect()
    var parentRect = Rect()

    override fun enterAnimator(view: View, parentView: ViewGroup, sidePattern: SidePattern): Animator? {
        updateGaps(view,parentView)
        val (property, endValue, translation) = calculateTranslation(view, sidePattern)
        // Runs from off-screen back to the current translation, so the view slides in to where it
        // already sits.
        return ObjectAnimator.ofFloat(view, property, endValue, translation).setDuration(500L)
    }

    override fun exitAnimator(view: View, parentView: ViewGroup, sidePattern: SidePattern): Animator? {
        updateGaps(view,parentView)
        val (property, endValue, translation) = calculateTranslation(view,sidePattern)
        // Same triple as enter but with the endpoints swapped, sliding the view from its current
        // spot out of sight.
        return ObjectAnimator.ofFloat(view, property, translation, endValue).setDuration(500L)
    }

    /**
     * Returns the property name, the hidden end value and the view's current translation on that
     * axis.
     */
    fun calculateTranslation(view: View, pattern: SidePattern): Triple<String, Float, Float> {
        val property: String
        val endValue: Float
        when (pattern) {
            SidePattern.DEFAULT, SidePattern.AUTO_HORIZONTAL, SidePattern.RESULT_HORIZONTAL -> {
                // Ties go right: with equal left and right gaps the else branch hides to the
                // right.
                if (leftGap < rightGap) {
                    property = "translationX"
                    endValue = getLeftHiddenX(view)
                } else {
                    property = "translationX"
                    endValue = getRightHiddenX(view)
                }
            }
            SidePattern.AUTO_VERTICAL, SidePattern.RESULT_VERTICAL -> { if (topGap < bottomGap) {
                    property = "translationY"
                    endValue = getTopHiddenY(view)
                } else {
                    property = "translationY"
                    endValue = getBottomHiddenY(view)
                }
            }
            SidePattern.LEFT, SidePattern.RESULT_LEFT -> {
                property = "translationX"
                endValue = getLeftHiddenX(view)
            }
            SidePattern.RIGHT, SidePattern.RESULT_RIGHT -> {
                property = "translationX"
                endValue = getRightHiddenX(view)
            }
            SidePattern.TOP, SidePattern.RESULT_TOP -> {
                property = "translationY"
                endValue = getTopHiddenY(view)
            }
            SidePattern.BOTTOM, SidePattern.RESULT_BOTTOM -> {
                property = "translationY"
                endValue = getBottomHiddenY(view)
            }
            else -> {
                // Hide towards whichever axis has the smaller gap to the parent's edge
                if (minHorizontalGap <= minVerticalGap) {
                    if (leftGap < rightGap) {
                        property = "translationX"
                        endValue = getLeftHiddenX(view)
                    } else {
                        property = "translationX"
                        endValue = getRightHiddenX(view)
                    }
                } else {
                    if (topGap < bottomGap) {
                        property = "translationY"
                        endValue = getTopHiddenY(view)
                    } else {
                        property = "translationY"
                        endValue = getBottomHiddenY(view)
                    }
                }
            }
        }
        // The start value is read on the chosen axis only, so the other axis keeps its
        // translation.
        return Triple(property, endValue, if (property == "translationX") view.translationX else view.translationY)
    }

    fun updateGaps(view: View, parentView: ViewGroup) {
        view.getGlobalVisibleRect(viewRect)
        parentView.getGlobalVisibleRect(parentRect)
        // For example, a view spanning x 100..300 inside a parent spanning 0..1080 gives leftGap
        // 100 and rightGap 780.
        leftGap = viewRect.left - parentRect.left
        rightGap = parentRect.right - viewRect.right
        topGap = viewRect.top - parentRect.top
        bottomGap = parentRect.bottom - viewRect.bottom
        minHorizontalGap = min(leftGap, rightGap)
        minVerticalGap = min(topGap, bottomGap)
    }

    fun getBottomHiddenY(view: View): Float {
        // Pushes the view's top edge to the parent's bottom edge, e.g. gap 200, height 150 and
        // translationY 0 give 350.
        return bottomGap + view.height.toFloat() + view.translationY
    }

    fun getLeftHiddenX(view: View): Float {
        // With leftGap 100, width 200 and translationX 0 this gives -300, which leaves the view's
        // right edge on the parent's left edge.
        return -(leftGap + view.width.toFloat()) + view.translationX
    }

    fun getRightHiddenX(view: View): Float {
        // Adds the current translation because the gap was measured after it was applied, so the
        // result is an absolute translation value.
        return rightGap + view.width.toFloat() + view.translationX
    }

    fun getTopHiddenY(view: View): Float {
        // Mirrors the bottom case upward, e.g. topGap 50, height 150 and translationY 10 give
        // -190.
        return (-(topGap + view.height.toFloat())) + view.translationY
    }
}
