package app.animation

import android.graphics.Matrix
import android.os.Build
import android.view.View
import com.tencent.kuikly.core.render.android.css.ktx.CssViewValue
import kotlin.math.tan

/**
 * A view's transform as the transform animator moves it: rotation and skew in degrees, scale, and
 * translation in px. It is read from the page's transform text, css functions such as
 * "rotate(45) scale(2, 2) translate(10, 0) skew(0, 0)" (translation in dp, turned to px at the view's density); null is no transform.
 */
class ClosedMarker(transform: String?, view: View) : CssViewValue {
    var rotate = 0f
    var scaleX = 1f
    var scaleY = 1f
    var translateX = 0f
    var translateY = 0f
    var skewX = 0f
    var skewY = 0f

    init {
        val density = view.resources.displayMetrics.density
        Regex("(\\w+)\\(([^)]*)\\)").findAll(transform.orEmpty()).forEach { match ->
            val args = match.groupValues[2].split(',').mapNotNull { it.trim().toFloatOrNull() }
            val x = args.getOrElse(0) { 0f }
            val y = args.getOrElse(1) { x }
            when (match.groupValues[1]) {
                "rotate" -> rotate = x
                "scale" -> { scaleX = x; scaleY = y }
                "translate" -> { translateX = x * density; translateY = args.getOrElse(1) { 0f } * density }
                "skew" -> { skewX = x; skewY = args.getOrElse(1) { 0f } }
            }
        }
    }

    /** Rotation, scale and translation go to the view's own properties, about its centre; skew to its animation matrix (Android 10 on). */
    override fun applyTo(view: View) {
        view.rotation = rotate
        view.scaleX = scaleX
        view.scaleY = scaleY
        view.translationX = translateX
        view.translationY = translateY
        // a view's animation matrix is there from Android 10 on; before it a skew is not drawn
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
        val skew = Matrix()
        skew.setSkew(tan(Math.toRadians(skewX.toDouble())).toFloat(), tan(Math.toRadians(skewY.toDouble())).toFloat(),
            view.width / 2f, view.height / 2f)
        view.animationMatrix = if (skew.isIdentity) null else skew
    }
}
