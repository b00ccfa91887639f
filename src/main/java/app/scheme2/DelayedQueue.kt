package app.scheme2

import android.os.SystemClock
import java.util.ArrayDeque

/**
 * A queue whose items stay takeable for a time: [put] keeps an item for the given milliseconds,
 * [take] hands out (and removes) the oldest item still within its time, dropping the expired ones
 * before it; null when none is left.
 */
class DelayedQueue<T> {

    private class Entry<T>(val item: T, val expiresAt: Long)

    private val entries = ArrayDeque<Entry<T>>()

    @Synchronized
    fun put(keepMillis: Long, item: T) {
        entries.addLast(Entry(item, SystemClock.elapsedRealtime() + keepMillis))
    }

    @Synchronized
    fun take(): T? {
        val now = SystemClock.elapsedRealtime()
        while (true) {
            val entry = entries.pollFirst() ?: return null
            if (entry.expiresAt >= now) {
                return entry.item
            }
        }
    }
}
