/*
 * Draws a stroked baseline that rises into a rounded bump: a circular arc peaking depth pixels
 * above the baseline, joined to it by cubic shoulders, with the right side mirrored from the left
 * around the arc's center. Changing depth, radius, offset or bounds rebuilds the path in
 * updatePath, which also rebuilds the dash. The level sets progress, and the dash shows only that
 * fraction of the path. Color is resolved from tint for the current state and scaled by the stored
 * alpha on each draw.
 */
package widget.drawable

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PixelFormat
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.tan

class WavePathDrawable : Drawable() {
    private var progress = 0f
    private val path = Path()

    val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        isDither = true
        strokeWidth = 0f
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        isDither = true
        strokeWidth = 6f
        color = 0x8000FF00.toInt()
        strokeCap = Paint.Cap.ROUND
    }

    var depth: Int = 25
        set(value) {
            // The setters for depth, radius and offset ignore negative or unchanged values, so the
            // path is rebuilt only on a real change.
            if (value < 0 || value == field) return
            field = value
            updatePath()
        }

    /**
     *  与地面相切的圆的半径，决定了切线的倾斜
     */
    var radius: Float = 25f
        set(value) {
            if (value < 0 || value == field) return
            field = value
            updatePath()
        }

    /**
     *  相切的圆的圆心
     */
    val anchor: PointF = PointF()

    var offset: Int = 0
        set(value) {
            if (value < 0 || value == field) return
            field = value
            updatePath()
        }

    val points = ArrayList<PointF>(8)

    var tint: ColorStateList = ColorStateList.valueOf(Color.GRAY)
        set(value) {
            field = value
            updateColor()
        }

    var color: Int = Color.GRAY

    private var paintAlpha: Int = 255

    /**
     * This is the local rect the path is built in; with the STROKE style, top is moved to bottom,
     * so height is 0, the baseline sits at the bottom of the bounds and the path stays open.
     */
    val arcBounds: RectF
        get() {
            if (bounds.isEmpty) return RectF()
            val arcRect = RectF(0f, 0f, bounds.width().toFloat(), bounds.height().toFloat()).apply {
                top += depth.toFloat()
                if (strokePaint.style == Paint.Style.STROKE || strokePaint.style == Paint.Style.FILL_AND_STROKE) {
                    inset(0f, strokePaint.strokeWidth * .5f)
                    if (strokePaint.style == Paint.Style.STROKE) top = bottom
                }
            }
            return arcRect
        }
    /**
     * This is half the arc's sweep, capped at 90: depth 25 with radius 25 gives 78 degrees; depth
     * 50 gives 156, capped to 90.
     */
    val sweepDegrees: Float
        get() = min(90f, depth / radius * 78f)
    val sweepRadians: Double
        get() = Math.toRadians(sweepDegrees.toDouble())

    override fun draw(canvas: Canvas) {
        strokePaint.color = color
        // Color alpha 255 with setAlpha(128) draws at 128.
        strokePaint.alpha = Color.alpha(color) * paintAlpha / 255
        val clipCount: Int = canvas.save()
        // The path is built from 0,0, so the canvas is moved to the bounds' origin and then
        // restored.
        canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
        canvas.drawPath(path, strokePaint)
        canvas.restoreToCount(clipCount)
    }

    fun updateColor(): Boolean {
        // If the current state has no entry, the color falls back to the current one; the returned
        // change flag is what onStateChange reports.
        val clr = tint.getColorForState(state, color)
        val changed = color != clr
        if (changed) {
            color = clr
        }
        return changed
    }

    fun updatePath() {
        val arcRect = arcBounds
        if (arcRect.width() <= 0 && arcRect.height() <= 0) return
        val left = arcRect.left
        val top = arcRect.top
        val right = arcRect.right
        val bottom = arcRect.bottom
        val depth = depth
        path.reset()
        path.moveTo(left, top)
        // Depth can only be 0 here, since its setter rejects negatives.
        if (depth <= 0) {
            path.lineTo(right, bottom)
            updateDashEffect()
            invalidateSelf()
            return
        }
        // d为圆半径，h为深度，(cy + d) - h为圆心，(d - h)为出入的地面的弦心距
        val cx = arcRect.centerX()
        val r = radius
        // The circle's top, y - r, lies depth above the baseline: top 100, radius 25 and depth 25
        // give center y 100 and a peak at 75.
        val y = top + r - depth
        anchor.set(cx, y)
        val rs = sweepRadians

        val ey = (cos(rs) * r).toFloat() // 减去圆的弦心距
        val ex = (sin(rs) * r).toFloat()

        // 两切线斜率一样，所以对称地，计算圆与地面切点的连线的长度-d，即为切点的横坐标, 等于半径影响
        val dx = ex + ((ey - (r - depth)) / tan(rs)).toFloat()

        // 计算几个重要的点：顶点，切点
        val vx = cx - ex // 顶点横坐标
        // (vx, vy) is the arc's point at angle 270 - sweep, so the left cubic ends where arcTo
        // begins.
        val vy = y - ey // 顶点纵坐标
        // This is where the tangent at the left arc end meets the baseline: that end's height
        // above it, ey - (r - depth), divided by tan(sweep), adds to ex.
        val tx1 = cx - dx // 切线尖端横坐标
        // 两条切线最终会交与一个顶点
        val vx1 =
            lerp(
                vx,
                tx1,
                .68f
            ) // 即为左切线的左控制点的的坐标
        // The control point lies on that tangent, 68% of the way from the arc end to its foot.
        val vy1 = lerp(vy, top, .68f)
        // The shoulder starts offset left of the circle's edge but never right of vx1: cx 100, r
        // 25 and offset 10 give 65.
        val offsetRight = min(cx - r - offset, vx1)
        val tx2 = lerp(
            offsetRight,
            tx1,
            0.8f
        ) // 定义左切线的右控制点，和又切线的左控制点
        val sy2 = lerp(top, top, 0.8f)
        // Right-side points mirror the left ones through x' = 2cx - x.
        val cx2 = 2 * cx
        val sx4 = cx2 - vx
        val vx3 = cx2 - vx1
        val tx4 = cx2 - tx2
        path.lineTo(offsetRight, top)
        path.cubicTo(
            tx2,
            sy2,
            vx1,
            vy1,
            vx,
            vy
        ) // left tangent
        val sw = sweepDegrees
        path.arcTo(
            cx - r,
            y - r,
            cx + r,
            y + r,
            270f - sw,
            sw * 2,
            false
        ) // arc
        path.lineTo(sx4, vy) // right tangent
        path.cubicTo(vx3, vy1, tx4, sy2, 2 * cx - offsetRight, top)
        path.lineTo(right, top)
        // Only a rect with height, which STROKE never gives, closes the path into a region.
        if (arcRect.height() > 0) {
            path.lineTo(right, bottom)
            path.lineTo(left, bottom)
            path.close()
        }
        // The points are the center, then the left-side construction points, then their right-side
        // mirrors.
        points.clear()
        points.add(PointF(cx, y))
        points.add(PointF(offsetRight, top))
        points.add(PointF(tx2, sy2))
        points.add(PointF(vx, vy))
        points.add(PointF(vx1, vy1))
        points.add(PointF(tx1, top))
        points.add(PointF(2 * cx - offsetRight, top))
        points.add(PointF(tx4, sy2))
        points.add(PointF(sx4, vy))
        points.add(PointF(vx3, vy1))
        updateDashEffect()
        invalidateSelf()
    }

    fun updateDashEffect() {
        val pm = PathMeasure(path, false)
        val length = pm.length
        val dashLength = (length * progress)
        // The extra half pixel keeps the single dash from repeating: length 300 and progress 0.4
        // give dash 120 and gap 180.5.
        val dashGap = length - dashLength + 0.5f
        val dashes = floatArrayOf(dashLength, dashGap)
        val dash = DashPathEffect(dashes, 0f)
        strokePaint.pathEffect = dash
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        updatePath()
    }

    override fun onLevelChange(level: Int): Boolean {
        // Level 2500 gives progress 0.25, a quarter of the path.
        progress = level / 10000.toFloat()
        updateDashEffect()
        invalidateSelf()
        return true
    }

    override fun getIntrinsicHeight(): Int {
        // Stroke width 0 and depth 25 give 25.
        return (strokePaint.strokeWidth + depth + .5f).toInt()
    }

    @Deprecated(
        message = "Deprecated in Java",
        replaceWith = ReplaceWith(
            expression = "PixelFormat.TRANSLUCENT",
            imports = ["android.graphics.PixelFormat"]
        )
    )
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun isStateful(): Boolean = true

    override fun onStateChange(stateSet: IntArray): Boolean = updateColor()

    override fun setAlpha(alpha: Int) {
        paintAlpha = alpha
        strokePaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        strokePaint.colorFilter = colorFilter
    }

    companion object {
        // 线性插值
        private fun lerp(start: Float, stop: Float, fraction: Float): Float {
            return start + (stop - start) * fraction
        }
    }
}
