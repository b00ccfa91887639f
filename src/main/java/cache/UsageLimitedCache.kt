package cache

/**
 * Holds one value that may be taken [maxUsage] times (a preloaded request served to the page that
 * asked for it); [resetUsageCount] gives it its uses back, at most [maxReset] times, after which
 * the value is spent.
 */
class UsageLimitedCache<T>(private val maxUsage: Int, private val maxReset: Int) {

    private var value: T? = null
    private var usage = 0
    private var resets = 0

    /** Stores [value] (null clears it) with its full uses. */
    @Synchronized
    fun set(value: T?) {
        this.value = value
        usage = 0
        resets = 0
    }

    /** The value, counting one use; null when none is stored or its uses are spent. */
    @Synchronized
    fun get(): T? {
        if (!isValid()) return null
        usage++
        return value
    }

    /** A value is stored and has uses left. */
    @Synchronized
    fun isValid(): Boolean = value != null && usage < maxUsage

    /** Gives the value its uses back, unless it was reset [maxReset] times already. */
    @Synchronized
    fun resetUsageCount() {
        if (resets >= maxReset) return
        resets++
        usage = 0
    }
}
