/*
 * Shows a single WavePathDrawable as the view's background and exposes its stroke width, offset,
 * radius, depth and tint as properties. The init block makes the drawable's stroke paint fill the
 * shape and sets the drawable's level. When XML attributes are given, it then copies stroke width,
 * radius, overflow height, smooth width and colour into those properties. The view also takes part
 * in KKTheme: its drawable state is extended with the theme states, and theme mode changes go to
 * KKTheme.
 */
package cn.zenrevik.tingshu.sv.common.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import widget.drawable.WavePathDrawable
import kk.design.KKTheme
import app.res.StyleableRes

open class SmoothTowerBackgroundView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), KKTheme.ThemeAware {

    /**
     * Created in init and set as the background, so changes to it are what the view shows.
     */
    private val towerDrawable: WavePathDrawable

    var strokeWidth: Float
        get() = towerDrawable.strokePaint.strokeWidth
        set(width) {
            towerDrawable.strokePaint.strokeWidth = width
        }

    /**
     * Maps to the drawable's offset and is filled from the stSmoothWidth attribute.
     */
    var smoothSpace: Int
        get() = towerDrawable.offset
        set(space) {
            towerDrawable.offset = space
        }

    var radius: Float
        get() = towerDrawable.radius
        set(radius) {
            towerDrawable.radius = radius
        }

    /**
     * Maps to the drawable's depth and is filled from stOverflowHeight.
     */
    var overflowHeight: Int
        get() = towerDrawable.depth
        set(height) {
            towerDrawable.depth = height
        }

    var color: ColorStateList
        get() = towerDrawable.tint
        set(colorStateList) {
            towerDrawable.tint = (colorStateList)
        }

    /**
     * The properties above have no backing fields and write straight into towerDrawable.
     */
    init {
        this.towerDrawable = WavePathDrawable()
        // FILL_AND_STROKE makes the shape solid rather than an outline, unlike the stroked layers
        // of SmoothTowerProgressBar.
        this.towerDrawable.strokePaint.style = Paint.Style.FILL_AND_STROKE
        // 10000 is the top of the standard 0 to 10000 drawable level range.
        this.towerDrawable.setLevel(10000)
        background = towerDrawable

        // Without attributes, as in construction from code, the drawable keeps its own defaults.
        if (attrs != null) {
        val array = context.obtainStyledAttributes(
            attrs,
            StyleableRes.SmoothTowerBackgroundView,
            defStyleAttr,
            0
        )
        val color =
            array.getColorStateList(StyleableRes.SmoothTowerBackgroundView_android_color)
        val strokeWidth =
            array.getDimensionPixelOffset(StyleableRes.SmoothTowerBackgroundView_stStrokeWidth, 0)
        val radius = array.getDimension(StyleableRes.SmoothTowerBackgroundView_stRadius, 0f)
        val overflowHeight = array.getDimensionPixelOffset(
            StyleableRes.SmoothTowerBackgroundView_stOverflowHeight,
            0
        )
        val smoothSpace = array.getDimensionPixelOffset(
            StyleableRes.SmoothTowerBackgroundView_stSmoothWidth,
            0
        )
        array.recycle()
        // The tint is only replaced when the attribute is present; otherwise the drawable's own
        // tint stays.
        if (color != null) {
            this.color = color
        }
        // These setters run after recycle and use the local copies; an absent attribute writes 0.
        this.strokeWidth = strokeWidth.toFloat()
        this.radius = radius
        this.overflowHeight = overflowHeight
        this.smoothSpace = smoothSpace
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val themeStates = KKTheme.getThemeStates(this)
        // Reserves room for the theme states in the base array, then appends them, so background
        // tints can react to the theme as well as to standard states.
        return mergeDrawableStates(super.onCreateDrawableState(
            extraSpace + themeStates.size
        ), themeStates)
    }

    override fun setThemeMode(mode: Int) {
        // Delegates to KKTheme, which handles this view's theme state.
        KKTheme.setThemeMode(this, mode)
    }
}
