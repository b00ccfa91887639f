/*
 * Corner radius, size and optional stroke width for a drawable shape.
 */
package style

data class ShapeStyle(
    val radius: Float,
    val width: Int,
    val height: Int,
    val strokeSize: Int? = null,
)
