/*
 * Seek bar that draws its own rounded track and a round thumb with a text label. Whenever its
 * bounds change, the thumb drawable recomputes the label from the installed NumericTransformer. It
 * also tells the track drawable to clip its fill at the thumb's center, so the fill follows the
 * thumb. One ChangeListenerProxy stays installed as the real listener, and listeners set from
 * outside become its delegate. It shows a shadow dot at the thumb position recorded when tracking
 * starts and removes the dot when tracking stops; setHistoricalThumb switches this dot on or off.
 * Most methods first check a switches1 bit and may return early when SwordProxy reports the call
 * supported.
 */
package cn.zenrevik.tingshu.sv.business.reader.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.shapes.Shape
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.annotation.Px
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.res.ResourcesCompat
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class ReaderSeekBar(
    context: Context,
    attrs: AttributeSet?
) : AppCompatSeekBar(context, attrs) {

    /**
     * Produces the thumb's label from the seek bar; a null or blank result leaves the thumb
     * without text.
     */
    fun interface NumericTransformer {

        fun transform(seekBar: ReaderSeekBar): String?

        companion object {

            // The label is the current progress as a decimal string, so progress 12 gives "12". It
            // is not installed automatically: until setNumericTransformer is called, the
            // transformer is null and the thumb shows no text.
            val DEFAULT: NumericTransformer = object : NumericTransformer {
                override fun transform(seekBar: ReaderSeekBar): String? {
                    val switches1 = SwordSwitches.switches1
                    if (switches1 != null && (switches1[400].toInt() shr 3 and 1) > 0) {
                        val result: SwordProxyResult = SwordProxy.proxyOneArg(seekBar, this, 3204)
                        if (result.isSupported) {
                            return result.result as String?
                        }
                    }
                    return seekBar.progress.toString()
                }
            }
        }
    }

    /**
     * Oval drawable of size by size pixels, painted white with the label drawn over it. updateText
     * caches text, textX and textY so that drawing only paints.
     */
    private inner class ThumbDrawable(
        @Px size: Int,
        fontSize: Float
    ) : ShapeDrawable(OvalShape()) {

        private val textPaint = TextPaint()
        private var text: String = ""
        private var textX = 0f
        private var textY = 0f

        init {
            intrinsicWidth = size
            intrinsicHeight = size
            paint.color = Color.WHITE
            textPaint.typeface = Typeface.DEFAULT
            textPaint.textSize = fontSize
            textPaint.color = 0xCC111111.toInt()
            textPaint.isAntiAlias = true
            textPaint.textAlign = Paint.Align.LEFT
        }

        override fun onBoundsChange(bounds: Rect) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[409].toInt() shr 5 and 1) > 0
                && SwordProxy.proxyOneArg(bounds, this, 3278).isSupported) {
                return
            }
            super.onBoundsChange(bounds)
            // The SeekBar moves the thumb by setting its bounds, so the label is refreshed when
            // the thumb moves (and by setNumericTransformer).
            updateText()
            // This keeps the track fill ending at the thumb's center. progressDrawable must
            // already exist here, which init ensures by building it before the thumb.
            progressDrawable.setClipWidth(bounds.centerX())
        }

        override fun onDraw(shape: Shape, canvas: Canvas, paint: Paint) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[410].toInt() shr 2 and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf(shape, canvas, paint), this, 3283).isSupported) {
                return
            }
            super.onDraw(shape, canvas, paint)
            drawText(canvas)
        }

        /**
         * Centers the label within the bounds' width and height, so the offsets are relative to
         * the thumb's own top-left corner. Example: width 40 and a label 14 px wide give textX =
         * (40 - 14) * 0.5 = 13.
         */
        private fun updateText() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[405].toInt() shr 5 and 1) > 0
                && SwordProxy.proxyOneArg(null, this, 3246).isSupported) {
                return
            }
            val text = numericTransformer?.transform(this@ReaderSeekBar) ?: ""
            this.text = text
            // A blank label skips the position math; drawText checks the same condition and paints
            // nothing.
            if (text.isBlank()) {
                return
            }
            val bounds = bounds
            val boundsWidth = bounds.width()
            val boundsHeight = bounds.height()


            this.textX = (boundsWidth - textPaint.measureText(text)) * 0.5f;

            val fontMetrics = textPaint.fontMetrics
            // Places the middle of the font's extent on the middle of the thumb. With height 40,
            // top -30 and bottom 8: textY = 20 + 38 / 2 - 8 = 31, so the text spans from 1 to 39.
            // boundsHeight / 2 is integer division, so height 41 also gives 20.
            this.textY =
                boundsHeight / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
        }

        /**
         * Used when the transformer changes but the bounds do not, so the label is recomputed and
         * a redraw is requested without waiting for the thumb to move.
         */
        fun refreshText() {
            updateText()
            invalidateSelf()
        }

        private fun drawText(canvas: Canvas) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[409].toInt() shr 0 and 1) > 0
                && SwordProxy.proxyOneArg(canvas, this, 3273).isSupported) {
                return
            }
            if (text.isBlank()) {
                return
            }
            canvas.drawText(text, textX, textY, textPaint)
        }
    }

    /**
     * Rounded track whose corner radius defaults to just over half its height, making both ends
     * fully round: height 8 gives radius 4.5. The fill is clipped to clipBounds, and a shadow
     * circle may be drawn at progressX.
     */
    private inner class ProgressDrawable(
        @Px height: Int,
        radius: Float = 0.5f * height + 0.5f
    ) : ShapeDrawable(
        RoundRectShape(
            floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius),
            null,
            null
        )
    ) {

        /**
         * Area the fill is drawn in, from x 0 to the thumb's center. It stays empty until the
         * thumb first reports its bounds.
         */
        private val clipBounds = Rect()
        private val shadowPaint: Paint = Paint()
        /**
         * Horizontal position of the shadow dot; 0 or less means no dot is drawn.
         */
        private var progressX = 0f

        /**
         * When false, showProgress and hideProgress leave progressX unchanged and drawProgressDot
         * draws nothing.
         */
        private var enabled: Boolean = true

        init {
            intrinsicHeight = height
            paint.color = 0x1A000000
            paint.style = Paint.Style.FILL
            shadowPaint.isAntiAlias = true
            shadowPaint.style = Paint.Style.FILL
            shadowPaint.color = 0x14000000
        }

        /**
         * The height comes from the current bounds, so the clip covers the track's full height as
         * it is at the time of the call.
         */
        fun setClipWidth(width: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[409].toInt() shr 3 and 1) > 0
                && SwordProxy.proxyOneArg(width, this, 3276).isSupported) {
                return
            }
            val bounds = bounds
            clipBounds.set(0, 0, width, bounds.height())
            invalidateSelf()
        }

        fun setTrackingEnabled(enabled: Boolean) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[407].toInt() shr 6 and 1) > 0
                && SwordProxy.proxyOneArg(enabled, this, 3263).isSupported) {
                return
            }
            this.enabled = enabled
            invalidateSelf()
        }

        /**
         * Records the fill's current right edge, which is the thumb center, as the dot position.
         */
        fun showProgress() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[408].toInt() shr 3 and 1) > 0
                && SwordProxy.proxyOneArg(null, this, 3268).isSupported) {
                return
            }
            if (enabled) {
                progressX = clipBounds.right.toFloat()
                invalidateSelf()
            }
        }

        /**
         * Resetting to 0 makes drawProgressDot skip the circle.
         */
        fun hideProgress() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[408].toInt() shr 7 and 1) > 0
                && SwordProxy.proxyOneArg(null, this, 3272).isSupported) {
                return
            }
            if (enabled) {
                progressX = 0f
                invalidateSelf()
            }
        }

        /**
         * The clip is saved and restored around the fill only, so the dot drawn afterwards is not
         * limited to the filled part.
         */
        override fun onDraw(shape: Shape, canvas: Canvas, paint: Paint) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[406].toInt() shr 5 and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf(shape, canvas, paint), this, 3254).isSupported) {
                return
            }
            canvas.save()
            canvas.clipRect(clipBounds)
            super.onDraw(shape, canvas, paint)
            canvas.restore()
            drawProgressDot(canvas)
        }

        /**
         * Draws a circle whose radius is half the track height, centered vertically, so its
         * diameter equals the track height: height 8 gives a radius-4 circle at y 4.
         */
        private fun drawProgressDot(canvas: Canvas) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[407].toInt() shr 4 and 1) > 0
                && SwordProxy.proxyOneArg(canvas, this, 3261).isSupported) {
                return
            }
            if (!enabled) {
                return
            }
            if (progressX <= 0f) {
                return
            }
            val bounds = bounds
            val cy = bounds.height() * 0.5f
            val radius = bounds.height() * 0.5f
            canvas.drawCircle(progressX, cy, radius, shadowPaint)
        }
    }

    /**
     * Stays the SeekBar's actual listener for the bar's whole life. Each callback goes to the
     * delegate first; start and stop then also drive the dot, so no outside listener can bypass
     * the dot logic.
     */
    inner class ChangeListenerProxy : SeekBar.OnSeekBarChangeListener {

        /**
         * Null removes only the outside listener; the proxy itself keeps receiving callbacks.
         */
        private var delegate: SeekBar.OnSeekBarChangeListener? = null

        fun setDelegate(listener: SeekBar.OnSeekBarChangeListener?) {
            this.delegate = listener
        }

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[402].toInt() shr 1 and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf(seekBar, progress, fromUser), this, 3218).isSupported) {
                return
            }
            delegate?.onProgressChanged(seekBar, progress, fromUser)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[402].toInt() shr 6 and 1) > 0
                && SwordProxy.proxyOneArg(seekBar, this, 3223).isSupported) {
                return
            }
            delegate?.onStartTrackingTouch(seekBar)
            startSeekProgress()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[403].toInt() shr 2 and 1) > 0
                && SwordProxy.proxyOneArg(seekBar, this, 3227).isSupported) {
                return
            }
            delegate?.onStopTrackingTouch(seekBar)
            endSeekProgress()
        }
    }

    private val progressDrawable: ProgressDrawable
    private val thumbDrawable: ThumbDrawable
    /**
     * Null until setNumericTransformer is called; while null the thumb shows no text.
     */
    private var numericTransformer: NumericTransformer? = null
    private val seekBarListener = ChangeListenerProxy()

    /**
     * progressDrawable is created before the thumb because the thumb's onBoundsChange calls into
     * it. super's setter is called directly because the override below only swaps the delegate and
     * would never install the proxy.
     */
    init {
        background = ResourcesCompat.getDrawable(
            resources, R.drawable.reader_setting_seekbar_bg, null
        )

        val height = resources.getDimensionPixelOffset(R.dimen.reader_seek_height)
        progressDrawable = ProgressDrawable(height)
        setProgressDrawable(progressDrawable)
        val thumbSize = resources.getDimensionPixelOffset(R.dimen.reader_seek_thumb_size)
        val textSize = resources.getDimension(R.dimen.reader_seek_thumb_text_size)
        thumbDrawable = ThumbDrawable(thumbSize, textSize)
        thumb = thumbDrawable
        thumbOffset = 0
        splitTrack = false
        setPadding(0, 0, 0, 0)
        super.setOnSeekBarChangeListener(seekBarListener)
    }

    /**
     * Public, so callers can show the dot outside a touch drag; the proxy listener calls it from
     * onStartTrackingTouch.
     */
    fun startSeekProgress() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[405].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 3248).isSupported) {
            return
        }
        progressDrawable.showProgress()
    }

    /**
     * Hides the dot; the proxy listener calls it from onStopTrackingTouch.
     */
    fun endSeekProgress() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[406].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 3252).isSupported) {
            return
        }
        progressDrawable.hideProgress()
    }

    /**
     * Turns the dot on or off through setTrackingEnabled, which also requests a redraw of the
     * track.
     */
    fun setHistoricalThumb(enabled: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[404].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyOneArg(enabled, this, 3240).isSupported) {
            return
        }
        progressDrawable.setTrackingEnabled(enabled)
    }

    /**
     * Stores the transformer and refreshes the label right away instead of waiting for the thumb
     * to move.
     */
    fun setNumericTransformer(transformer: NumericTransformer) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[405].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyOneArg(transformer, this, 3243).isSupported) {
            return
        }
        this.numericTransformer = transformer
        thumbDrawable.refreshText()
    }

    /**
     * Does not replace the installed proxy; it only swaps the delegate, so the dot keeps working
     * whatever listener is set.
     */
    override fun setOnSeekBarChangeListener(l: SeekBar.OnSeekBarChangeListener?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[404].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(l, this, 3237).isSupported) {
            return
        }
        seekBarListener.setDelegate(l)
    }
}
