/*
 * Pairs a Path with the width and height it was drawn for.
 */
package draw

import android.graphics.Path

data class DrawPath(val width: Int, val height: Int, val path: Path)
