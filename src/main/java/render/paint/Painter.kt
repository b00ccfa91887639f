/*
 * Painter is the base for objects that draw onto a caller-supplied Paint and Canvas. PaintStyle
 * collects the settings for one pass: fill and stroke colours or gradients, stroke width and cap,
 * and a dash effect. applyTo copies them onto a Paint right before drawing. The setters return the
 * same instance so calls can be chained.
 */
package render.paint

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import com.tencent.kuikly.core.render.android.css.ktx.e0
import css.toColor
import css.y2px

abstract class Painter {
    abstract fun draw(paint: Paint, canvas: Canvas)

    /**
     * The text fields (align, textSize, fontFamily, fontStyle, typeface, text) are held here, but
     * applyTo reads none of them.
     */
    class PaintStyle {

        var style = Paint.Style.STROKE

        var strokeGradient: LinearGradient? = null
        var strokeColor: Int? = null
        var fillColor: Int? = null
        var fillGradient: LinearGradient? = null

        var align = Paint.Align.LEFT
        var textSize = 15f
        var fontFamily: String = ""
        var fontStyle: String = ""
        var typeface: Typeface? = null
        var text = ""

        var strokeWidth = 0f

        var strokeCap = Paint.Cap.BUTT

        var dashEffect: DashPathEffect? = null

        // Only values starting with "linear-gradient" become gradients. substring(15) drops
        // exactly that 15-character prefix, and the comma that follows it is removed too.
        fun parseGradient(value: String): LinearGradient? {
            return if (value.startsWith("linear-gradient")) {
                createGradient(value.substring(15).removePrefix(","))
            } else null
        }

        fun createGradient(value: String): LinearGradient {
            // "linear-gradient,{x0:0,y0:1,x1:0,y1:0,text:"text",colorStops:"#9fffe0 0,#1343b3 0.26,#9c6bff 0.58,#c2a5ff 0.77,#f3eaff 1"}"
            val jsonObject = value.e0()
            val x0 = jsonObject.optDouble("x0").toFloat().y2px()
            val y0 = jsonObject.optDouble("y0").toFloat().y2px()
            val x1 = jsonObject.optDouble("x1").toFloat().y2px()
            val y1 = jsonObject.optDouble("y1").toFloat().y2px()
            val colors = jsonObject.optString("colorStops")
            // Each comma-separated entry is "color position" with a single space between. For
            // example, two entries give two colours and the positions 0 and 0.26, so the colour
            // and position arrays always have the same length.
            val colorIntArray = colors.split(",")
            val cs = IntArray(colorIntArray.size)
            val ps = FloatArray(colorIntArray.size)
            colorIntArray.forEachIndexed { index, it ->
                val items = it.split(" ")
                cs[index] = items[0].toColor()
                ps[index] = items[1].toFloat()
            }
            // CLAMP extends the end colours beyond the gradient line's endpoints.
            return LinearGradient(x0, y0, x1, y1, cs, ps, Shader.TileMode.CLAMP)
        }

        fun withDashEffect(dashEffect: DashPathEffect?): PaintStyle {
            this.dashEffect = dashEffect
            return this
        }

        fun applyFill(style: String): PaintStyle {
            fillGradient = parseGradient(style)
            // The colour and the gradient are mutually exclusive: when the value parses as a
            // gradient, the colour is nulled; otherwise it is parsed with toColor.
            fillColor = if (fillGradient != null) null else style.toColor()
            return this
        }

        fun applyStroke(style: String): PaintStyle {
            strokeGradient = parseGradient(style)
            strokeColor = if (strokeGradient != null) null else style.toColor()
            return this
        }

        fun applyPaint(gradient: LinearGradient?, color: Int?, paint: Paint) {
            // A colour takes precedence and clears any shader, so an earlier gradient on the
            // shared Paint cannot cover it. If both are null, the Paint keeps its previous colour
            // and shader.
            if (color != null) {
                paint.color = color
                paint.shader = null
            } else if (gradient != null) {
                paint.shader = gradient
            }
        }

        fun applyTo(paint: Paint) {
            paint.strokeCap = strokeCap
            paint.style = style
            // FILL uses the fill values and a zero width; any other style uses the stroke values
            // and strokeWidth.
            if (style == Paint.Style.FILL) {
                applyPaint(fillGradient, fillColor, paint)
                paint.strokeWidth = 0f
            } else {
                applyPaint(strokeGradient, strokeColor, paint)
                paint.strokeWidth = strokeWidth
            }
            // Assigned even when null, which removes a dash left on the shared Paint by an earlier
            // style.
            paint.pathEffect = dashEffect
        }

        fun withStrokeWidth(strokeWidth: Float): PaintStyle {
            this.strokeWidth = strokeWidth
            return this
        }

        fun withStyle(style: Paint.Style): PaintStyle {
            this.style = style
            return this
        }

        fun parseCap(cap: String): PaintStyle {
            // Any value other than "round" or "square", including an empty one, falls back to
            // BUTT.
            strokeCap = when (cap) {
                "round" -> Paint.Cap.ROUND
                "square" -> Paint.Cap.SQUARE
                else -> Paint.Cap.BUTT
            }
            return this
        }

    }
}
