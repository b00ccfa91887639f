/*
 * Interpolates between two ClosedMarker transform states for an animator, writing each result into
 * one ClosedMarker bound to the view and passing it to U under the "transform" key before
 * returning it.
 */
package app.animation

import android.animation.TypeEvaluator
import android.view.View
import com.tencent.kuikly.core.render.android.css.ktx.U

class TransformEvaluator(private val view: View) : TypeEvaluator<ClosedMarker> {

    /**
     * Reused on every evaluate call, so each returned result is the same object, and an earlier
     * result changes on the next frame.
     */
    private val value = ClosedMarker(null, view)

    // 按 fraction 对每个变换分量做线性插值，再作为 transform 应用到视图上
    override fun evaluate(
        fraction: Float,
        startValue: ClosedMarker,
        endValue: ClosedMarker
    ): ClosedMarker {

        // Each component is start + (end - start) * fraction; for example, rotate from 0 to 90 at
        // fraction 0.25 gives 22.5.
        value.rotate = startValue.rotate + (endValue.rotate - startValue.rotate) * fraction
        value.scaleX = startValue.scaleX + (endValue.scaleX - startValue.scaleX) * fraction
        value.scaleY = startValue.scaleY + (endValue.scaleY - startValue.scaleY) * fraction
        value.translateX = startValue.translateX + (endValue.translateX - startValue.translateX) * fraction
        value.translateY = startValue.translateY + (endValue.translateY - startValue.translateY) * fraction
        value.skewX = startValue.skewX + (endValue.skewX - startValue.skewX) * fraction
        value.skewY = startValue.skewY + (endValue.skewY - startValue.skewY) * fraction

        view.U("transform", value)

        return value
    }
}
