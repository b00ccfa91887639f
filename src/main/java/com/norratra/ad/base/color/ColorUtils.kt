package com.norratra.ad.base.color

import android.graphics.Color

/**
 * Colour strings of the ad's config ("#RRGGBB", "#AARRGGBB" or a colour name).
 */
object ColorUtils {

    /**
     * The colour the string names, or null when it is null, empty or not a colour.
     */
    @JvmStatic
    fun parseColorOrNull(color: String?): Int? {
        if (color.isNullOrEmpty()) {
            return null
        }
        return try {
            Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
