/*
 * Draws a circular progress indicator whose fill level follows progressNum / maxNum and whose
 * surface is one or two waves that scroll sideways while an endless animator runs. The constructor
 * reads sizes and colors, and onSizeChanged derives the square side, the number of waves and the
 * circular clip. onDraw clips to that circle, paints the background and border, turns the animator
 * fraction into a horizontal offset and draws the wave paths. setProgress moves the level and
 * starts the motion, stopAnimation flattens the waves to zero height, and reset empties the view.
 */
package cn.zenrevik.tingshu.sv.common.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.DensityUtil
import kotlin.math.ceil
import kotlin.math.min
import app.res.StyleableRes

class WaveProgressView : View {
    companion object {
        private const val TAG = "WaveProgressView"
    }

    // ----- view params -----
    private var size = 0 // view size
    /**
     * Set in onSizeChanged as ceil(size / waveWidth / 2); buildWavePath and onDraw both scale with
     * it so the path always spans the scrolling range.
     */
    private var waveCount = 0 // screen wave numbers
    private var waveOffset = 0f // move wave
    private var defaultSize = 0f
    var maxNum = 0f
    var progressNum = 0f // progress
    /**
     * Fraction of the side that is filled; it is not clamped, so progress above maxNum gives a
     * value over 1.
     */
    var percent = 0f // progress percent

    // current animated fraction of the wave movement
    private var animFraction = 0f

    // clip path
    private val clipPath = Path()

    // wave params
    private var waveWidth = 0f
    private var waveHeight = 0f
    /**
     * Keeps the configured amplitude, because waveHeight stays 0 (flat water) whenever the
     * animator is stopped.
     */
    private var savedWaveHeight = 0f

    // border params
    private var borderWidth = 0f

    private var animating = false // is animating

    private lateinit var wavePath: Path
    private lateinit var wavePaint: Paint
    private lateinit var secondWavePaint: Paint
    private lateinit var bgPaint: Paint
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var waveColor = 0
    private var bgColor = 0
    private var secondWaveColor = 0
    private var borderColor = 0
    private val animator = ValueAnimator.ofFloat(0f, 1f)

    var drawSecondWave = true

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // load xml attributes
        val a = context.obtainStyledAttributes(attrs, StyleableRes.WaveProgressView)

        // wave params
        waveWidth = a.getDimension(
            StyleableRes.WaveProgressView_wave_width,
            DensityUtil.dpToPx(20f).toFloat()
        )
        waveHeight = a.getDimension(
            StyleableRes.WaveProgressView_wave_height,
            DensityUtil.dpToPx(20f).toFloat()
        )
        borderWidth =
            a.getDimension(StyleableRes.WaveProgressView_border_width, 0f)

        savedWaveHeight = waveHeight
        waveHeight = 0f

        // wave color
        waveColor = a.getColor(StyleableRes.WaveProgressView_wave_color, Color.GREEN)
        bgColor = a.getColor(StyleableRes.WaveProgressView_bg_color, 0)
        secondWaveColor = a.getColor(StyleableRes.WaveProgressView_second_wave_color, Color.BLUE)
        borderColor = a.getColor(StyleableRes.WaveProgressView_second_wave_color, 0)
        a.recycle()
        defaultSize =
            DensityUtil.dpToPxFloat(context, 200f)
        percent = 0f
        progressNum = 0f
        // With this huge default the level stays near zero until setMaxProgress supplies a real
        // maximum.
        maxNum = Int.MAX_VALUE.toFloat()
        waveOffset = 0f
        wavePath = Path()
        wavePaint = Paint()
        wavePaint.setColor(waveColor)
        wavePaint.setAntiAlias(true)

        secondWavePaint = Paint()
        secondWavePaint.setColor(secondWaveColor)
        secondWavePaint.setAntiAlias(true)

        bgPaint = Paint()
        bgPaint.setColor(bgColor)
        bgPaint.setAntiAlias(true)
        drawSecondWave = true
        initAnimator()

        setLayerType(LAYER_TYPE_HARDWARE, null)
        // Starts hidden, so a caller has to make it visible.
        setVisibility(GONE)
    }

    fun drawBackground(canvas: Canvas?) {
        // The clip stays on the canvas for the rest of onDraw, so the border and waves drawn
        // afterwards are also cut to the circle.
        canvas?.clipPath(clipPath)
        canvas?.drawColor(bgColor)
    }

    fun drawWaves(canvas: Canvas?) {
        if (canvas != null) {
            val wavePath = buildWavePath(false)
            canvas.drawPath(wavePath, wavePaint)
            if (drawSecondWave) {
                val secondWavePath = buildWavePath(true)
                canvas.drawPath(secondWavePath, secondWavePaint)
            }
        }
    }

    fun drawBorder(canvas: Canvas?) {

        if (borderWidth == 0f) {
            return
        }
        borderPaint.setStyle(Paint.Style.STROKE)
        borderPaint.setColor(borderColor)
        borderPaint.setStrokeWidth(borderWidth)
        // The stroke is centred on the circle edge and the clip is the same circle, so only its
        // inner half shows.
        canvas?.drawCircle(
            size / 2.toFloat(),
            size / 2.toFloat(),
            size / 2.toFloat(),
            borderPaint
        )
    }


    // build the wave path
    fun buildWavePath(second: Boolean): Path {
        // wave move
        val offsetX = if (second) waveWidth / 2 else 0f
        // The second wave is shifted half a wavelength sideways and half an amplitude down, so it
        // sits out of phase behind the first.
        val offsetY = if (second) waveHeight / 2 else 0f
        val waveHeight = waveHeight
        val waveWidth = waveWidth

        wavePath.reset()
        // The water line is at size * (1 - percent). For example, size 400 and percent 0.25 put it
        // at y = 300, and the outline then goes down, across the bottom and up the right side.
        wavePath.moveTo(0f, size * (1 - percent) + offsetY)
        wavePath.lineTo(0f, size.toFloat())
        wavePath.lineTo(size + offsetX, size.toFloat())
        wavePath.lineTo(size + waveOffset + offsetX, size * (1 - percent) + offsetY)

        // draw wave path
        // wave width is 2 times quad
        for (i in 0 until waveCount * 2) {
            // Each iteration draws a trough and a crest going left, which covers 2 * waveWidth.
            // With size 400 and waveWidth 40, waveCount is 5, so 10 iterations cover 800 px,
            // enough for any offset from 0 to 400.
            wavePath.rQuadTo(-waveWidth / 2, waveHeight, -waveWidth, 0f)
            wavePath.rQuadTo(-waveWidth / 2, -waveHeight, -waveWidth, 0f)
        }
        // Closing joins the last wave point back to the start at the left edge of the water line.
        wavePath.close()
        return wavePath
    }

    fun initAnimator() {
        animator.duration = 2000
        animator.repeatCount = ValueAnimator.INFINITE
        animator.interpolator = LinearInterpolator()
        // Each frame only stores the fraction and asks for a redraw. onDraw turns it into an
        // offset.
        animator.addUpdateListener { animator ->
            animFraction = animator.animatedValue as Float
            postInvalidate()
        }
    }

    /**
     * When the spec mode is UNSPECIFIED, the default is returned unchanged.
     */
    fun measureSize(defaultSize: Int, measureSpec: Int): Int {
        var size = defaultSize
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        when (specMode) {
            MeasureSpec.EXACTLY -> {
                size = specSize
            }
            MeasureSpec.AT_MOST -> {
                size = min(defaultSize, specSize)
            }
        }
        return size
    }

    // ----- clear old area, draw new waves -----
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBackground(canvas)
        drawBorder(canvas)
        // The offset runs from 0 to 2 * waveCount * waveWidth, a whole number of wavelengths, so
        // the jump back to 0 at each 2-second repeat does not show.
        waveOffset = animFraction * waveCount * waveWidth * 2
        drawWaves(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measureSize(defaultSize.toInt(), widthMeasureSpec)
        val height = measureSize(defaultSize.toInt(), heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        LogUtil.a(
            TAG,
            "onSizeChanged"
        )
        // The drawing uses the shorter side, anchored at the top-left corner.
        size = width.coerceAtMost(height)
        // For example, size 400 and waveWidth 40 give 400 / 40 / 2 = 5 waves.
        waveCount = ceil((size / waveWidth / 2).toString().toDouble()).toInt()
        updateClipPath()
    }

    fun setProgress(progress: Int, animate: Boolean = true) {
        progressNum = progress.toFloat()
        percent = progressNum / maxNum
        if (animate) {
            // startAnimation does nothing if the animator is already running, and the running
            // animator keeps redrawing the view.
            startAnimation()
        } else {
            postInvalidate()
        }
    }

    fun setMaxProgress(maxProgress: Int) {
        // reset also stops the motion and restores the huge default, which the next line then
        // replaces.
        reset()
        maxNum = maxProgress.toFloat()
    }

    fun reset() {
        LogUtil.g(TAG, "reset")
        progressNum = 0f
        percent = 0f
        waveOffset = 0f
        maxNum = Int.MAX_VALUE.toFloat()
        stopAnimation()
    }


    // ----- make wave moving -----
    fun startAnimation() {
        // This guard keeps repeated setProgress calls from restarting the animator and snapping
        // the waves back to offset 0.
        if (!animating) {
            waveOffset = 0.0f
            waveHeight = savedWaveHeight
            animator.start()
            animating = true
        }
    }

    // ----- stop wave moving -----
    fun stopAnimation() {
        if (animating) {
            animator.cancel()
            animating = false
            // A flat wave is drawn once more, so the level still shows while the view is still.
            waveHeight = 0.0f
            postInvalidate()
        }
    }

    fun updateClipPath() {
        clipPath.reset()
        // This is rebuilt on every size change, because drawBackground clips to it.
        clipPath.addCircle(size / 2.toFloat(), size / 2.toFloat(), size / 2.toFloat(), Path.Direction.CCW)
    }

}
