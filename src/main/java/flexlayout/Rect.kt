package flexlayout

/** A layout rectangle: its origin and size. */
class Rect(val x: Float, val y: Float, val width: Float, val height: Float)
