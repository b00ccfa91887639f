/*
 * Holds a Path together with the width and height it belongs to.
 */
package app.draw

import android.graphics.Path

data class DrawPath(val width: Int, val height: Int, val path: Path)
