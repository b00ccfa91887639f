package page.moment

/**
 * Told when a tracked view's content has been drawn; the timestamp is SystemClock.elapsedRealtime()
 * of that draw.
 */
interface FrameCallback {
    fun onViewDisplayCompleted(timestamp: Long)
}
