/*
 * A seek bar with a rounded track, a round thumb that can show text, and a marker for where a drag
 * began. The thumb drawable reports its centre to the track drawable on every bounds change, and
 * the track clips its fill to that x. The internal listener stays registered with the base class
 * and forwards to whatever listener callers set. Around each drag, it places and clears a circle
 * that marks where the drag began. The thumb text comes from an optional NumericTransformer and is
 * recomputed whenever the thumb bounds change or a transformer is set.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.widget

import android.content.Context
import android.graphics.Canvas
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
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.res.ResourcesCompat
import cn.zenrevik.tingshu.sv.business.novel.R

class NovelReaderSeekBar(context: Context, attrs: AttributeSet?) :
    AppCompatSeekBar(context, attrs) {

    /**
     * Wraps the caller's listener so the marker updates run even when the caller sets no listener
     * or replaces it.
     */
    private val progressListener = ListenerDelegate()

    private val progressDrawable: ProgressDrawable
    private val thumbDrawable: ThumbDrawable

    init {
        background =
            ResourcesCompat.getDrawable(resources, R.drawable.novel_reader_setting_seekbar_bg, null)
        val progressHeight = resources.getDimensionPixelOffset(R.dimen.novel_reader_seek_height)
        progressDrawable = ProgressDrawable(progressHeight)
        setProgressDrawable(progressDrawable)
        val thumbSize = resources.getDimensionPixelOffset(R.dimen.novel_reader_seek_thumb_size)
        val thumbTextSize = resources.getDimension(R.dimen.novel_reader_seek_thumb_text_size)
        thumbDrawable = ThumbDrawable(
            thumbSize,
            thumbTextSize
        )
        setThumb(thumbDrawable)
        // With no thumb offset or padding, the thumb's centre x and the track share the same
        // horizontal origin, which the clip width passed from the thumb relies on.
        thumbOffset = 0
        // Without this, the base seek bar cuts a gap in the track around the thumb.
        splitTrack = false
        setPadding(0, 0, 0, 0)
        // Calls super directly because the overridden setter only stores a delegate; calling it
        // here would leave the bar with no registered listener.
        super.setOnSeekBarChangeListener(progressListener)
    }

    /**
     * Null leaves the thumb without text, because updateText then yields an empty string and
     * drawText skips blank text.
     */
    private var numericTransformer: NumericTransformer? = null

    private fun fillProgress() {
        progressDrawable.fillProgress()
    }

    private fun clearProgress() {
        progressDrawable.resetProgress()
    }

    /**
     * When disabled, fillProgress and resetProgress do nothing and no marker is drawn, even if one
     * was set earlier.
     */
    fun setHistoricalThumb(enable: Boolean) {
        progressDrawable.setProgressEnabled(enable)
    }

    /**
     * Refreshes right away; later progress changes update the text through the thumb's bounds
     * changes.
     */
    fun setNumericTransformer(transformer: NumericTransformer) {
        this.numericTransformer = transformer
        thumbDrawable.refreshText()
    }

    override fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener?) {
        progressListener.setDelegate(listener)
    }

    private inner class ListenerDelegate : OnSeekBarChangeListener {

        private var delegate: OnSeekBarChangeListener? = null

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            delegate?.onProgressChanged(seekBar, progress, fromUser)
        }

        /**
         * The caller is notified first, then the thumb centre at the moment the drag starts is
         * saved as the marker.
         */
        override fun onStartTrackingTouch(seekBar: SeekBar) {
            delegate?.onStartTrackingTouch(seekBar)
            fillProgress()
        }

        /**
         * The marker is cleared after the caller has handled the end of the drag.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            delegate?.onStopTrackingTouch(seekBar)
            clearProgress()
        }

        fun setDelegate(listener: OnSeekBarChangeListener?) {
            delegate = listener
        }

    }

    private inner class ThumbDrawable(
        size: Int,
        textSize: Float
    ) : ShapeDrawable(OvalShape()) {

        private val textPaint = TextPaint()

        private var text = ""

        /**
         * Offsets within the thumb's own bounds, recomputed by updateText and used unchanged by
         * drawText.
         */
        private var textX = 0f
        private var textY = 0f

        init {
            intrinsicWidth = size
            intrinsicHeight = size
            paint.color = 0xffffffff.toInt()
            textPaint.apply {
                typeface = Typeface.DEFAULT
                this.textSize = textSize
                this.color = 0xcc111111.toInt()
                this.isAntiAlias = true
                textAlign = Paint.Align.LEFT
            }
        }

        private fun drawText(canvas: Canvas) {
            if (text.isNotBlank()) {
                canvas.drawText(text, textX, textY, textPaint)
            }
        }

        fun refreshText() {
            updateText()
            invalidateSelf()
        }

        /**
         * Horizontally centres the text; vertically centres the font's full height, top to bottom,
         * in the thumb. Example: height 40, top -20, bottom 5 give baseLine 25 and textY 20 + 12.5
         * - 5 = 27.5. height / 2 is integer division, so an odd height of 41 also starts from 20.
         */
        private fun updateText() {
            val formatter = numericTransformer

            // Refreshed when the thumb's bounds or the transformer change.
            text = formatter?.format(this@NovelReaderSeekBar) ?: ""
            // Blank text keeps the old offsets, which is harmless because nothing is drawn for it.
            if (text.isBlank()) {
                return
            }
            val bounds = bounds
            val width = bounds.width()
            val height = bounds.height()
            textX = (width - textPaint.measureText(text)) / 2
            val fontMetrics = textPaint.fontMetrics
            val baseLine = fontMetrics.bottom - fontMetrics.top
            textY = height / 2 + baseLine / 2 - fontMetrics.bottom
        }

        override fun onDraw(shape: Shape, canvas: Canvas, paint: Paint) {
            super.onDraw(shape, canvas, paint)
            drawText(canvas)
        }

        /**
         * Moving the thumb changes its bounds, so the text and the track's fill edge follow the
         * progress here.
         */
        override fun onBoundsChange(bounds: Rect) {
            super.onBoundsChange(bounds)
            updateText()
            progressDrawable.setClipWidth(bounds.centerX())
        }

    }

    /**
     * Rounded track whose fill is clipped to the thumb's centre, plus a circle marker drawn
     * outside that clip. The default radius is just over half the height, so the ends are fully
     * round.
     */
    private inner class ProgressDrawable(
        height: Int,
        radius: Float = height * 0.5f + 0.5f
    ) : ShapeDrawable(
        RoundRectShape(
            floatArrayOf(
                radius,
                radius,
                radius,
                radius,
                radius,
                radius,
                radius,
                radius
            ),
            null,
            null
        )
    ) {

        private val progressPaint = Paint()

        /**
         * Empty until the thumb first reports its centre, so no fill is drawn before that.
         */
        private val clipBounds = Rect()

        /**
         * X position of the marker; 0 means no marker, since drawProgress requires a value above
         * 0.
         */
        private var progress = 0f

        private var enabled = true

        init {
            intrinsicHeight = height
            paint.color = 0x1a000000
            paint.style = Paint.Style.FILL
            progressPaint.apply {
                isAntiAlias = true
                style = Paint.Style.FILL
                this.color = 0x14000000
            }
        }

        fun resetProgress() {
            if (enabled) {
                progress = 0f
                invalidateSelf()
            }
        }

        /**
         * Drawn after the clip is restored, so the marker still shows when the thumb has been
         * dragged left of it.
         */
        fun drawProgress(canvas: Canvas) {
            if (enabled && progress > 0) {
                val x = progress
                val y = bounds.height() * 0.5f
                val radius = bounds.height() * 0.5f
                canvas.drawCircle(x, y, radius, progressPaint)
            }
        }

        fun fillProgress() {
            if (enabled) {
                // clipBounds.right is the current thumb centre x that setClipWidth last stored.
                progress = clipBounds.right.toFloat()
                invalidateSelf()
            }
        }

        fun setProgressEnabled(enable: Boolean) {
            this.enabled = enable
            invalidateSelf()
        }

        fun setClipWidth(width: Int) {
            clipBounds.set(0, 0, width, bounds.height())
            invalidateSelf()
        }

        /**
         * save and restore limit the clip to the fill shape, so later drawing of the thumb and
         * marker is not cut off.
         */
        override fun onDraw(shape: Shape, canvas: Canvas, paint: Paint) {
            canvas.save()
            canvas.clipRect(clipBounds)
            super.onDraw(shape, canvas, paint)
            canvas.restore()
            drawProgress(canvas)
        }

    }

    /**
     * Supplies the text shown on the thumb; returning null or blank text shows none.
     */
    interface NumericTransformer {

        fun format(seekBar: NovelReaderSeekBar): String?

        companion object {

            fun getDefaultFormatter() = DEFAULT_FORMATTER

            private val DEFAULT_FORMATTER = object : NumericTransformer {

                // Shows the raw progress value, e.g. "42".
                override fun format(seekBar: NovelReaderSeekBar): String =
                    seekBar.progress.toString()

            }

        }

    }

}
