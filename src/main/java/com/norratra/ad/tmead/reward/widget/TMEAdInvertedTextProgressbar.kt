/*
 * A pill-shaped progress bar whose label changes colour where the fill has reached. Each draw
 * paints the background, the label and an optional left bitmap in the normal colour. It then clips
 * the canvas to the left progress percent of the width and draws the image content, the label and
 * the bitmap again, using the inverted paint for the label. setText defers to a posted fitText,
 * which trims the label with "..." to fit the measured width. The text position is fixed on the
 * first draw.
 */
package com.norratra.ad.tmead.reward.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.norratra.ad.common.log.Logger
import com.norratra.ad.util.DisplayUtils2

import tme.ad.resources.StyleableIds

/**
 * 进度比例文字倒色效果的progressbar
 */
class TMEAdInvertedTextProgressbar @JvmOverloads constructor(
    context: Context, val attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "TMEAdInvertedTextProgressbar"
    }

    private val textPaint = Paint()
    private var textWidth :Int = 0
    private var text: String = ""
    /**
     * The last string given to setText, used to drop repeats. The string actually drawn, which may
     * be shortened, is kept in text.
     */
    private var pendingText: String = ""
    private val clipBounds = Rect()
    private val bitmapLuckBounds = Rect()
    /**
     * -1 means not yet computed. onDraw sets both once from the first size it sees, and later size
     * changes do not move them.
     */
    private var textX = -1
    private var textY = -1
    private val invertedTextPaint = Paint()

    private val backgroundPaint = Paint()

    /**
     * Clamped to 0..100, so 150 stores 100 and -3 stores 0, and each set redraws.
     */
    var progress = 0
        set(value) {
            field = value
            if (field <= 0) {
                field = 0
            }
            if (field >= 100) {
                field = 100
            }
            invalidate()
        }


    private val progressRect = RectF()

    private var drawableLeft: Drawable? = null

    private var bitmapLeft: Bitmap? = null

    @Volatile
    private var bitmapLeftVisible: Boolean = true

    /**
     * Both draw passes take the bitmap from here, so clearing bitmapLeftVisible removes the icon
     * from both layers.
     */
    private fun getBitmapLeft(): Bitmap? =
        if (bitmapLeftVisible) bitmapLeft else null

    init {
        val ta = context.obtainStyledAttributes(
            attrs, StyleableIds.TMEAdInvertedTextProgressbar
        )

        textPaint.color = ta.getColor(
            StyleableIds.TMEAdInvertedTextProgressbar_uni_text_color, Color.BLACK
        )
        textPaint.style = Paint.Style.FILL
        textPaint.textSize = ta.getDimensionPixelSize(
            StyleableIds.TMEAdInvertedTextProgressbar_uni_text_size,
            DisplayUtils2.dipToPx(context, 14f).toInt()
        ).toFloat()
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.isLinearText = true
        textPaint.isAntiAlias = true

        backgroundPaint.color = ta.getColor(StyleableIds.TMEAdInvertedTextProgressbar_uni_background_color, Color.parseColor("#1AFF4242"))

        drawableLeft = ta.getDrawable(StyleableIds.TMEAdInvertedTextProgressbar_uni_drawable_left)
        // The drawable_left attribute may be absent; when set it must be a BitmapDrawable, as
        // another drawable makes this cast throw from the constructor.
        bitmapLeft = (drawableLeft as BitmapDrawable?)?.bitmap
        Logger.info(TAG, "bitmapLeft = $bitmapLeft")

        invertedTextPaint.color = ta.getColor(
            StyleableIds.TMEAdInvertedTextProgressbar_inverted_text_color,
            Color.WHITE
        )
        // This uses the same size attribute as textPaint, so the inverted glyphs exactly cover the
        // normal ones.
        invertedTextPaint.textSize = ta.getDimensionPixelSize(
            StyleableIds.TMEAdInvertedTextProgressbar_uni_text_size,
            DisplayUtils2.dipToPx(context, 14f).toInt()
        ).toFloat()
        invertedTextPaint.textAlign = Paint.Align.CENTER
        invertedTextPaint.isLinearText = true
        invertedTextPaint.isAntiAlias = true
        ta.recycle()
    }


    /**
     * The space left is width - textWidth - 50, minus the bitmap width if there is one. When that
     * is negative, the width of "..." is also taken off, and trailing characters are removed until
     * their summed widths cover the gap. For example, width 300, text 320, no bitmap: the gap is
     * -70, or -85 after a 15px "...". Removing five 20px characters sums to 100, so the result is
     * 235 wide.
     */
    private fun fitText(c: String) {
        text = c
        textWidth = textPaint.measureText(c).toInt()
        try {
            var diff = (width - (textWidth + 50)).toInt()
            if (bitmapLeft != null) {
                diff -= bitmapLeft!!.width
            }
            if (diff < 0) {
                val append = "..."
                var dotWidth = textPaint.measureText(append).toInt()
                diff -= dotWidth
                val textBuilder = StringBuilder(c)
                var sum = 0
                while (sum + diff < 0 && textBuilder.isNotEmpty()) {
                    val lastChar = textBuilder.last().toString()
                    textBuilder.deleteCharAt(textBuilder.length - 1)
                    val width = textPaint.measureText(lastChar).toInt()
                    // A character that measures zero or less ends trimming early, so the result
                    // can still be wider than the space left.
                    if (width <= 0) break
                    sum += width
                    Logger.debug(TAG,"realText:${textBuilder}, currentWidth:$sum, widthGap:$diff")
                }
                // "..." is added even if every character was removed.
                textBuilder.append(append)
                Logger.info(TAG, "realText:$textBuilder")
                text = textBuilder.toString()
                textWidth = textPaint.measureText(textBuilder.toString()).toInt()
            }
        } catch (e: Throwable) {
            Logger.errorWithThrowable(TAG, "set text error", e)
        }

    }

    override fun onDraw(canvas: Canvas) {
        // Read before drawing and narrowed further down to the filled part.
        canvas.getClipBounds(clipBounds)

        progressRect[0f, 0f, width.toFloat()] = height.toFloat()
        canvas.drawRoundRect(progressRect, height / 2f, height / 2f, backgroundPaint)

        if (textX == -1) {
            textX = width / 2
        }
        if (textY == -1) {
            // A baseline of height/2 - (descent + ascent)/2 centres the glyph box vertically.
            textY = ((height / 2 - (textPaint.descent() + textPaint.ascent()) / 2)).toInt()
        }
        if (text.isNotEmpty()) {
            canvas.drawText(text, textX.toFloat(), textY.toFloat(), textPaint)
        }
        val bitmapLeftToDraw = getBitmapLeft()
        if (bitmapLeftToDraw != null) {
            // The bitmap sits vertically centred with its right edge 10px left of the label's left
            // edge. For textX 100, textWidth 60 and a 20px bitmap, it spans x 50..70.
            bitmapLuckBounds[textX - textWidth / 2 - bitmapLeftToDraw.width - 10, (height - bitmapLeftToDraw.height) / 2, textX - textWidth / 2 - 10] =
                (height - bitmapLeftToDraw.height) / 2 + bitmapLeftToDraw.height
            canvas.drawBitmap(bitmapLeftToDraw, null, bitmapLuckBounds, textPaint)
        }
        // width * progress / 100: at width 200 and progress 35, the clip ends 70px right of the
        // clip's left edge.
        clipBounds.right = clipBounds.left + width * progress / 100
        canvas.clipRect(clipBounds)
        // The ImageView content is drawn only inside the filled region.
        super.onDraw(canvas)
        if (text.isNotEmpty()) {
            canvas.drawText(text, textX.toFloat(), textY.toFloat(), invertedTextPaint)
        }

        if (bitmapLeftToDraw != null) {
            bitmapLuckBounds[textX - textWidth / 2 - bitmapLeftToDraw.width - 10, (height - bitmapLeftToDraw.height) / 2, textX - textWidth / 2 - 10] =
                (height - bitmapLeftToDraw.height) / 2 + bitmapLeftToDraw.height
            canvas.drawBitmap(bitmapLeftToDraw, null, bitmapLuckBounds, textPaint)
        }
    }


    /**
     * drawableLeft is assigned before the cast. A drawable that is not a BitmapDrawable is logged,
     * and bitmapLeft keeps the previous bitmap.
     */
    fun setDrawableLeft(drawable: Drawable) {
        try {
            this.drawableLeft = drawable
            this.bitmapLeft = (drawableLeft as BitmapDrawable).bitmap
            invalidate()
        }catch (e:Throwable) {
            Logger.errorWithThrowable(TAG, "setDrawableLeft", e)
        }

    }

    /**
     * This does not invalidate; the new colour appears on the next draw.
     */
    fun setProgressBarBackgroundColor(color: Int) {
        backgroundPaint.color = color
    }

    /**
     * null and repeated strings are ignored. Fitting is posted so it runs on the UI thread after
     * layout, when width is known.
     */
    fun setText(c: String?) {
        if (c == null || c == pendingText) return
        pendingText = c
        post {
            fitText(c)
            invalidate()
        }
    }

}
