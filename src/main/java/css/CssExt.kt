package css

import android.content.res.Resources
import android.graphics.Color

/**
 * A css colour as the pages send it: "#rrggbb" or "#aarrggbb", or the colour's ARGB value as a
 * decimal number (a page's Color written out).
 */
fun String.toColor(): Int {
    val value = trim()
    return if (value.startsWith("#")) Color.parseColor(value) else value.toLong().toInt()
}

/**
 * A length in the pages' units (dp) in pixels of this screen.
 */
fun Float.y2px(): Float = this * Resources.getSystem().displayMetrics.density
