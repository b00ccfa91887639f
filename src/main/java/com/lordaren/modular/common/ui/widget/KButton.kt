/*
 * Builds a rounded button from a size-specific layout and a numbered colour scheme. The
 * constructor reads the size, style, icon, text and optional width and height attributes, then
 * inflates one of three layouts. It gives the container a state drawable and the text a colour
 * state list, both built from one ColorSelector. setColorStyle and setCustomColorSelector rebuild
 * these from a new selector, and setEnabled pushes the enabled flag down to the child views so
 * their state colours follow it.
 */
package com.lordaren.modular.common.ui.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import app.res3.ColorRes2
import app.res3.IdRes2
import app.res3.LayoutRes2
import app.res3.StyleableRes
import style.ColorSelector
import style.ColorStyle
import style.ShapeStyle
import style.createColorStateList
import style.createStateDrawable

open class KButton : RelativeLayout {
  /**
   * Marks Long values meant to be one of the style ids 1 to 9; with SOURCE retention it is not
   * kept at runtime and nothing checks the value.
   */
  @Retention(AnnotationRetention.SOURCE)
  annotation class ColorConfig

  /**
   * Maps a style id to normal, pressed and disabled colour sets; any id outside 1 to 9, including
   * the -1 default, throws. Eight-digit hex strings carry an alpha byte before the RGB, so many
   * click and disable entries are translucent versions of the normal colours.
   */
  fun createColorSelector(resources: Resources, @ColorConfig style: Long): ColorSelector {
    return when (style) {
      1L -> ColorSelector(
          normal = ColorStyle(
              backgroundColor = Color.parseColor("#eeeeee"),
              textColor = ResourcesCompat.getColor(resources, ColorRes2.colorRed, null)),
          click = ColorStyle(
              backgroundColor = Color.parseColor("#eeeeee"),
              textColor = Color.parseColor("#80f04f43")),
          disable = ColorStyle(
              backgroundColor = Color.parseColor("#99eeeeee"),
              textColor = Color.parseColor("#33f04f43")))
      2L -> ColorSelector(
          normal = ColorStyle(
              backgroundColor = Color.parseColor("#f6f6f6"),
              textColor = ResourcesCompat.getColor(resources, ColorRes2.colorRed, null)),
          click = ColorStyle(
              backgroundColor = Color.parseColor("#eeeeee"),
              textColor = Color.parseColor("#80f04f43")),
          disable = ColorStyle(
              backgroundColor = Color.parseColor("#99f6f6f6"),
              textColor = Color.parseColor("#33f04f43")))
      3L -> ColorSelector(
          normal = ColorStyle(
              backgroundColor = Color.parseColor("#33ffffff"),
              textColor = ResourcesCompat.getColor(resources, ColorRes2.colorWhite, null)),
          click = ColorStyle(
              backgroundColor = Color.parseColor("#4Dffffff"),
              textColor = ResourcesCompat.getColor(resources, ColorRes2.colorGray, null)),
          disable = ColorStyle(
              backgroundColor = Color.parseColor("#1Affffff"),
              textColor = ResourcesCompat.getColor(resources, ColorRes2.colorDark, null)))
      // Passes the three states by position, so it relies on ColorSelector's parameter order
      // rather than on names.
      4L -> ColorSelector(
            ColorStyle(
                    backgroundColor = Color.parseColor("#FF5470"),
                    textColor = ResourcesCompat.getColor(resources, ColorRes2.colorWhite, null)),
            ColorStyle(
                    backgroundColor = Color.parseColor("#FCA6B4"),
                    textColor = Color.parseColor("#ccffffff")),
            ColorStyle(
                    backgroundColor = Color.parseColor("#4Df04f43"),
                    textColor = Color.parseColor("#4Dffffff")))
      5L -> ColorSelector(
          normal = ColorStyle(
              backgroundColor = Color.parseColor("#ffeeee"),
              textColor = ResourcesCompat.getColor(resources, ColorRes2.colorRed, null)),
          click = ColorStyle(
              backgroundColor = Color.parseColor("#88ffeeee"),
              textColor = Color.parseColor("#88f04f43")),
          disable = ColorStyle(
              backgroundColor = Color.parseColor("#55ffeeee"),
              textColor = Color.parseColor("#33f04f43")))
      6L -> ColorSelector(
          normal = ColorStyle(
              backgroundColor = Color.parseColor("#f6f6f6"),
              textColor = ResourcesCompat.getColor(this.resources, ColorRes2.colorDark, null)),
          click = ColorStyle(
              backgroundColor = Color.parseColor("#eeeeee"),
              textColor = ResourcesCompat.getColor(this.resources, ColorRes2.colorGray, null)),
          disable = ColorStyle(
              backgroundColor = Color.parseColor("#fafafa"),
              textColor = Color.parseColor("#c5c5c5")))
      // A background of 0 is fully transparent, which leaves only the stroke and the text; the
      // disable state sets no strokeColor and so takes ColorStyle's default.
      7L -> ColorSelector(
          normal = ColorStyle(
              backgroundColor = 0,
              strokeColor = Color.parseColor("#29000000"),
              textColor = Color.parseColor("#333333")),
          click = ColorStyle(
              backgroundColor = 0,
              strokeColor = Color.parseColor("#29000000"),
              textColor = Color.parseColor("#333333")),
          disable = ColorStyle(
              backgroundColor = 0,
              textColor = Color.parseColor("#999999")))
      8L -> ColorSelector(
          normal = ColorStyle(
              backgroundColor = Color.parseColor("#FF5555"),
              textColor = Color.parseColor("#FFFFFF")),
          click = ColorStyle(
              backgroundColor = Color.parseColor("#4CFF5555"),
              textColor = Color.parseColor("#80FFFFFF")),
          disable = ColorStyle(
              backgroundColor = Color.parseColor("#4CFF5555"),
              textColor = Color.parseColor("#4CFFFFFF")))
      9L -> ColorSelector(
          normal = ColorStyle(
              backgroundColor = Color.parseColor("#FFFFFF"),
              textColor = Color.parseColor("#FF5470"),
              strokeColor = Color.parseColor("#FF5555")),
          click = ColorStyle(
              backgroundColor = Color.parseColor("#FFFFFF"),
              textColor = Color.parseColor("#FF5470"),
              strokeColor = Color.parseColor("#4CFF5555")),
          disable = ColorStyle(
              backgroundColor = Color.parseColor("#FFFFFF"),
              textColor = Color.parseColor("#FF5470"),
              strokeColor = Color.parseColor("#4CFF5555")))
      else -> throw IllegalArgumentException("you must define style attribute in { Gray / White / Black / Red }")
    }
  }

  /**
   * Maps size 1, 2 or 3 to a layout; the constructor passes the raw attribute, so a missing size
   * attribute, read as -1, throws.
   */
  fun layoutForSize(size: Int): Int {
    return when (size) {
      1 -> LayoutRes2.kg_button_s
      2 -> LayoutRes2.kg_button_m
      3 -> LayoutRes2.kg_button_l
      else -> throw IllegalArgumentException("you must define size attribute in { S / M / L } !!!")
    }
  }

  var leftLabel: ImageView? = null

  /**
   * Holds the style id read from the attributes; setColorStyle and setCustomColorSelector do not
   * update it.
   */
  @get:ColorConfig var styleId: Long = -1L

  /**
   * Read once in the constructor to choose the layout; assigning it later does not inflate again.
   */
  var size = 1

  /**
   * The three views are looked up by id in the inflated layout, so every size layout must contain
   * all three ids.
   */
  val container: View
  val icon: ImageView
  val textView: TextView

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, attrDefStyle: Int) : super(context, attrs, attrDefStyle) {

    // Attributes are read into locals and the array is recycled before inflation; a TypedArray
    // must not be used after recycle.
    val typedArray = context.obtainStyledAttributes(attrs, StyleableRes.KButton)
    val iconDrawable = typedArray.getDrawable(StyleableRes.KButton_icon)
    val buttonText = typedArray.getString(StyleableRes.KButton_text)
    // Size and style both default to -1 when absent, which makes layoutForSize or
    // createColorSelector throw, so both must be set.
    size = typedArray.getInt(StyleableRes.KButton_size, -1)
    styleId = typedArray.getInt(StyleableRes.KButton_style, -1).toLong()
    // -1 marks a dimension that was not set, which keeps the layout's own value.
    val customWidth = typedArray.getDimensionPixelSize(StyleableRes.KButton_width, -1)
    val customHeight = typedArray.getDimensionPixelSize(StyleableRes.KButton_height, -1)
    typedArray.recycle()

    val layoutRes = layoutForSize(size)
    LayoutInflater.from(context).inflate(layoutRes, this, true)
    container = findViewById<View>(IdRes2.kg_button_layout)
    icon = findViewById<ImageView>(IdRes2.kg_button_icon)
    textView = findViewById<TextView>(IdRes2.kg_button_text)

    // 处理组件手动指定的长宽
    container.layoutParams.apply {
      if (customWidth != -1) {
        width = customWidth
      }
      if (customHeight != -1) {
        height = customHeight
      }
      // Reassigning the params makes the view read them again and request a layout.
      container.layoutParams = this
    }

    style = createColorSelector(resources, styleId)
    defaultStyle = createColorSelector(resources, 1L)
    // The corner radius is half the height, so a button 96 px tall gets a 48 px radius and fully
    // rounded ends; the params already hold any custom size here.
    shape = ShapeStyle(container.layoutParams.height.toFloat() / 2, container.layoutParams.width, container.layoutParams.height)
    container.setBackgroundDrawable(style.createStateDrawable(shape))


    // Hidden by default and shown only when the icon attribute supplied a drawable.
    icon.visibility = View.GONE
    iconDrawable?.let {
      icon.visibility = View.VISIBLE
      icon.setImageDrawable(it)
    }

    textView.text = buttonText
    // The text colour is a state list, so it follows the text view's state with no further calls.
    textView.setTextColor(style.createColorStateList())

    // Clickable so the layout itself takes touches; clipChildren false lets children draw past
    // their bounds.
    isClickable = true
    clipChildren = false
  }

  lateinit var shape: ShapeStyle

  var style : ColorSelector

  private var defaultStyle: ColorSelector

  /**
   * Also passes the flag to the container, icon and text, whose state-based colours then switch to
   * the disabled set.
   */
  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    setBackgroundEnabled(enabled)
  }

  /**
   * Changes only the children, so the button keeps its own enabled state and stays clickable while
   * it looks disabled.
   */
  fun setBackgroundEnabled(enabled: Boolean) {
    container.isEnabled = enabled
    icon.isEnabled = enabled
    textView.isEnabled = enabled
  }

  /**
   * Accepts the same ids as the style attribute and throws for any other.
   */
  fun setColorStyle(@ColorConfig style: Long) {
    val res = resources
    setCustomColorSelector(createColorSelector(res, style))
  }

  fun setCustomColorSelector(style: ColorSelector, strokeColor: Int? = null) {
    // Rebuilds the shape from the current layout params. It does not change the style or shape
    // properties, which keep the constructor's values.
    // A given stroke colour outlines every state (the colours keep the stroke, the shape its size).
    val shape = ShapeStyle(container.layoutParams.height.toFloat() / 2, container.layoutParams.width, container.layoutParams.height)
    // With null the selector passes through unchanged, so its own stroke colours for each state,
    // such as style 9's, stay in effect.
    val stroked = strokeColor?.let { ColorSelector(style.normal.copy(strokeColor = it), style.click.copy(strokeColor = it), style.disable.copy(strokeColor = it)) } ?: style
    container.setBackgroundDrawable(stroked.createStateDrawable(shape))

    // Text colours come from the selector as passed, since the stroke affects only the background.
    textView.setTextColor(style.createColorStateList())
  }

  fun setText(@StringRes resId: Int) {
    textView.setText(resId)
  }

  fun setText(text: String?) {
    textView.text = text
  }

  fun setText(text: CharSequence?) {
    textView.text = text
  }

  fun getText(): CharSequence? {
    return textView.text
  }

  /**
   * The safe call makes this do nothing while leftLabel is null, which it stays unless a caller
   * assigns it.
   */
  fun setLeftLabelVisibility(visible: Boolean) {
    leftLabel?.visibility = if (visible) {
      VISIBLE
    } else {
      GONE
    }
  }

  companion object
}
