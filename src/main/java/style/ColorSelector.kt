/*
 * Groups the color styles for the normal, pressed and disabled states.
 */
package style

data class ColorSelector(
    val normal: ColorStyle,
    val click: ColorStyle,
    val disable: ColorStyle,
)
