/*
 * Lets a call through only when more than the minimum interval has passed since the last
 * successful call.
 */
package app.url

import android.os.SystemClock
import java.util.concurrent.TimeUnit

/**
 * 速率限制器
 */
class RateLimiter(
    minInterval: Long = 100, // 默认100ms间隔
    timeUnit: TimeUnit = TimeUnit.MILLISECONDS
) {
    private val minIntervalMillis = timeUnit.toMillis(minInterval)
    private var lastAcquireTime = 0L

    fun tryAcquire(): Boolean {
        synchronized(this) {
            val current = SystemClock.elapsedRealtime()
            // Example with 100 ms: if the last success was at 1000, a call at 1100 fails and one
            // at 1101 passes; failures leave lastAcquireTime unchanged.
            if (current - lastAcquireTime <= minIntervalMillis) {
                return false
            }
            lastAcquireTime = current
        }
        return true
    }
}
