/*
 * Makes a ProgressBar draw with two stacked WavePathDrawables: a faint track kept at full level
 * and a brighter progress layer that starts at level zero. They are joined in a LayerDrawable
 * tagged with the background and progress ids, which lets ProgressBar find the progress layer and
 * drive its level from the current progress. The shape properties write to both layers at once, so
 * the two keep the same outline. When XML attributes are present, init sets those properties from
 * them.
 */
package cn.zenrevik.tingshu.sv.common.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.widget.ProgressBar
import widget.drawable.WavePathDrawable
import app.res.StyleableRes

open class SmoothTowerProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr) {

    private val progressFill: WavePathDrawable
    private val trackFill: WavePathDrawable
    /**
     * Holds trackFill at index 0 and progressFill at index 1, so the progress layer draws on top.
     */
    private val layers: LayerDrawable

    /**
     * Getters read progressFill only; the setters keep trackFill equal to it.
     */
    var strokeWidth: Float
        get() = progressFill.strokePaint.strokeWidth
        set(width) {
            progressFill.strokePaint.strokeWidth = width
            trackFill.strokePaint.strokeWidth = width
        }

    var radius: Float
        get() = progressFill.radius
        set(radius) {
            progressFill.radius = radius
            trackFill.radius = radius
        }

    var overflowHeight: Int
        get() = progressFill.depth
        set(height) {
            progressFill.depth = height
            trackFill.depth = height
        }

    var smoothSpace: Int
        get() = progressFill.offset
        set(space) {
            progressFill.offset = space
            trackFill.offset = space
        }

    init {
        trackFill = WavePathDrawable()
        trackFill.strokePaint.style = Paint.Style.STROKE
        // White at alpha 0x1A, roughly 10 percent opaque; the progress layer below uses 0x66,
        // roughly 40 percent.
        trackFill.tint = ColorStateList.valueOf(0x1AFFFFFF)
        trackFill.setLevel(10000)
        progressFill = WavePathDrawable()
        progressFill.strokePaint.style = Paint.Style.STROKE
        progressFill.tint = ColorStateList.valueOf(0x66FFFFFF)
        // Level 0 draws no progress until ProgressBar sets the level from the progress value.
        progressFill.setLevel(0)
        layers = LayerDrawable(arrayOf<Drawable>(trackFill, progressFill))
        // These ids tell ProgressBar which layer to level by progress and which to leave as the
        // track.
        layers.setId(0, android.R.id.background)
        layers.setId(1, android.R.id.progress)
        this.progressDrawable = layers
        // Determinate mode, so the layer level follows progress rather than an indeterminate
        // animation.
        this.isIndeterminate = false

        // Without attributes, the four shape properties stay at the drawables' defaults.
        if (attrs != null) {
        val array = context.obtainStyledAttributes(
            attrs,
            StyleableRes.SmoothTowerProgressBar,
            defStyleAttr,
            0
        )
        val strokeWidth =
            array.getDimensionPixelOffset(StyleableRes.SmoothTowerProgressBar_stStrokeWidth, 0)
        val radius = array.getDimension(StyleableRes.SmoothTowerProgressBar_stRadius, 0f)
        val overflowHeight =
            array.getDimensionPixelOffset(StyleableRes.SmoothTowerProgressBar_stOverflowHeight, 0)
        val smoothSpace =
            array.getDimensionPixelOffset(StyleableRes.SmoothTowerProgressBar_stSmoothWidth, 0)
        array.recycle()
        // Each setter updates both layers; an absent attribute writes 0.
        this.strokeWidth = strokeWidth.toFloat()
        this.radius = radius
        this.overflowHeight = overflowHeight
        this.smoothSpace = smoothSpace
        }
    }

    /**
     * The code-only constructor passes null attrs, which skips the attribute block.
     */
    constructor(context: Context) : this(context,null)
}
