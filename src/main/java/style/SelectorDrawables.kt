package style

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet

/**
 * 切换  StateListDrawable
 * 一个drawable包含多种形态的展示，会根据 state 来决定显示哪个状态
 * 例如，button 的颜色会根据 click，enable，normal 切换
 */
fun ColorSelector.createStateDrawable(shape: ShapeStyle) = StateListDrawable().apply {
    //创建按下时的shape
    addState(intArrayOf(android.R.attr.state_pressed), click.createGradientDrawable(shape))
    //创建不可用时的shape
    addState(intArrayOf(-android.R.attr.state_enabled), disable.createGradientDrawable(shape))
    //通配符，默认的
    addState(StateSet.WILD_CARD, normal.createGradientDrawable(shape))
}

fun ColorSelector.createColorStateList(): ColorStateList {
    // The first matching state set wins, so pressed beats disabled, and WILD_CARD must stay last
    // or it hides the others.
    val states = arrayOf(
        intArrayOf(android.R.attr.state_pressed),// 按下状态 index = 0
        intArrayOf(-android.R.attr.state_enabled),//不可用状态 index = 1
        StateSet.WILD_CARD//通配符，默认的  index = 2
    )
    // Must stay index-aligned with states: colors[i] is used when states[i] matches.
    val colors = intArrayOf(
        click.textColor,// 按下状态
        disable.textColor, //不可用状态
        normal.textColor //默认的
    )
    // Covers text colors only; backgrounds come from createStateDrawable.
    return ColorStateList(states, colors)
}

/**
 * 根据颜色样式和形状样式创建单一状态的 GradientDrawable
 */
fun ColorStyle.createGradientDrawable(shapeStyle: ShapeStyle): GradientDrawable {
    // 矩形
    return GradientDrawable().apply {
        // 带有弧度的可用于圆角矩形或者胶囊
        cornerRadius = shapeStyle.radius
        //设定的背景颜色，是一个 @ColorInt 修饰的值
        setColor(backgroundColor)
        // strokeColor 为 null 的时候不设置描边；strokeSize 为 null 时描边宽度默认为1
        strokeColor?.let {
            // Stroke width is in pixels; a missing strokeSize falls back to a 1px border.
            setStroke(shapeStyle.strokeSize ?: 1, it)
        }
        // 设置 drawable 的宽度和高度
        setSize(
            shapeStyle.width,
            shapeStyle.height
        )
    }
}
