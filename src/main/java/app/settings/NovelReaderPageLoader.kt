package app.settings

import android.os.SystemClock

/**
 * A setting that holds its value only for a while: [updateSetting] stores a value for the given
 * number of milliseconds, and [getSetting] answers it until that time has passed (null after).
 */
open class NovelReaderPageLoader<T> {
    private var value: T? = null
    private var expireAt: Long = 0L

    fun getSetting(): T? = if (SystemClock.elapsedRealtime() < expireAt) value else null

    fun updateSetting(durationMs: Long, value: T) {
        this.value = value
        expireAt = SystemClock.elapsedRealtime() + durationMs
    }
}
