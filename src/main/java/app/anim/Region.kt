package app.anim

/**
 * A pixel area of an animation frame: its left and top corner (origin top left, y down), width and
 * height.
 */
data class Region(val x: Int, val y: Int, val w: Int, val h: Int)
