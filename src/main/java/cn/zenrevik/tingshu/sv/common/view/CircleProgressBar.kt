/*
 * Draws a circular progress indicator: a translucent ring with a filled inner disc as the
 * background, then an opaque arc whose sweep is progress divided by maxProgress. Attributes read
 * once in the constructor set the colours, stroke width, starting progress and maximum. While the
 * view is attached, ticker runs on the main-thread handler, adds one to progress each second and
 * redraws until progress passes maxProgress. Detaching cancels it. setProgress and setDiff change
 * progress from outside and trigger a redraw.
 */
package cn.zenrevik.tingshu.sv.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.tencent.component.utils.LogUtil
import app.res.StyleableRes

/**
 * 圆形进度条
 * 外圆弧是进度，内填充圆是背景，支持在xml使用或者在代码中动态修改进度
 */
class CircleProgressBar : View {

    /**
     * Stroke paint shared by the background ring and the progress arc; onDraw switches its alpha
     * between the two uses.
     */
    private val progressPaint = Paint()

    private val fillPaint = Paint()

    private var progressColor: Int = Color.GREEN
    private var fillColor: Int = Color.GREEN
    private var progressWidth = 10f
    private var maxProgress = 60000
    /**
     * Fraction of full opacity for the background ring, e.g. 0.5 gives alpha 127.
     */
    private var progressAlphaStart = 0.5f
    /**
     * Bound to the main looper, so ticker runs on the UI thread, where invalidate may be called.
     */
    private val handler = Handler(Looper.getMainLooper())

    // 每秒将进度加一并重绘，超过最大进度后停止
    private val ticker = object : Runnable {
        override fun run() {
            LogUtil.g(TAG, "Runnable: progress = $progress, maxProgress = $maxProgress")
            // Trace with maxProgress 60: the tick that reaches 60 still redraws and reposts; the
            // next tick pushes progress to 61, clamps it back to 60 and stops without redrawing.
            progress++
            if (progress > maxProgress) {
                progress = maxProgress
                handler.removeCallbacks(this)
                return
            }
            invalidate()
            handler.postDelayed(this, 1000)
        }
    }

    private var progress: Int = 0

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val array = context.obtainStyledAttributes(attrs, StyleableRes.CircleProgressBar)
        progressColor = array.getColor(StyleableRes.CircleProgressBar_progress_color, Color.GREEN)
        fillColor = array.getColor(StyleableRes.CircleProgressBar_fill_color, Color.GREEN)
        progressWidth = array.getDimension(StyleableRes.CircleProgressBar_progress_width, 10f)
        progress = array.getInt(StyleableRes.CircleProgressBar_progress, 0)
        // This is the only constructor, so without the attribute the field's initial value is
        // replaced by 60.
        maxProgress = array.getInt(StyleableRes.CircleProgressBar_progress_max, 60)
        progressAlphaStart = array.getFloat(StyleableRes.CircleProgressBar_progress_alpha_start, 0.5f)
        array.recycle()

        progressPaint.color = progressColor
        progressPaint.strokeWidth = progressWidth
        progressPaint.style = Paint.Style.STROKE
        progressPaint.isAntiAlias = true

        fillPaint.color = fillColor
        fillPaint.style = Paint.Style.FILL
        fillPaint.isAntiAlias = true
    }

    override fun onAttachedToWindow() {
        LogUtil.g(TAG, "onAttachedToWindow")
        super.onAttachedToWindow()
        // Ticking starts one second after attach and, on each re-attach, resumes from the current
        // progress.
        handler.postDelayed(ticker, 1000)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the pending tick stops the loop while the view is off the window.
        handler.removeCallbacks(ticker)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Width 100 and stroke 10 give radius 45; the stroke is centred on the radius, so the ring
        // spans 40 to 50 and stays inside the width.
        val radius = width / 2 - progressWidth / 2
        // 2.toFloat() binds before the division, so the centre is a float half of the size.
        val centerX = width / 2.toFloat()
        val centerY = height / 2.toFloat()
        //绘制背景
        progressPaint.alpha = (255 * progressAlphaStart).toInt()
        canvas.drawCircle(centerX, centerY, radius, progressPaint)
        // The disc's radius is the ring's inner edge, 40 in the example above, so disc and ring
        // meet without a gap.
        canvas.drawCircle(centerX, centerY, radius - progressWidth / 2, fillPaint)

        //绘制进度条
        progressPaint.alpha = 255
        // Bounds of the circle the arc follows, with the same radius as the background ring.
        val oval = RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius)

        // 计算扇形的角度（扇形角度 = 360 * 进度百分比）
        val sweepAngle = 1f * progress / maxProgress * 360

        LogUtil.g(TAG, "onDraw: progress = $progress, maxProgress = $maxProgress，sweepAngle = $sweepAngle")

        // Start angle 90 is the bottom of the circle in canvas coordinates, and the arc sweeps
        // clockwise; progress 15 of 60 gives 90 degrees, a quarter ring from bottom to left.
        canvas.drawArc(oval, 90f, sweepAngle, false, progressPaint)
    }

    fun setDiff(diff: Int) {
        // Adds a signed delta with no clamping, then redraws.
        progress += diff
        invalidate()
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    fun setMaxProgress(maxProgress: Int) {
        // No invalidate here, so the new maximum appears at the next redraw, such as the next
        // tick.
        this.maxProgress = maxProgress
    }

    companion object {
        private const val TAG = "CircleProgressBar"
    }
}
