package pag.layout

/**
 * Where a replaced layer sits: its position and size in the composition, in pixels.
 */
class PagLayoutInfo(
    val x: Float = 0f,
    val y: Float = 0f,
    val width: Float = 0f,
    val height: Float = 0f
) {
    override fun toString(): String = "PagLayoutInfo(x=$x, y=$y, width=$width, height=$height)"
}
