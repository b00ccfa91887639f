package clock

/**
 * The page-side clock of the Jalderel pages. It reads the wall clock in milliseconds, the clock
 * the host stamps a page's attach time with (`withPerformanceFields`), so the two can be subtracted.
 */
object MonotonicClock {
    fun nowMs(): Long = System.currentTimeMillis()
}
