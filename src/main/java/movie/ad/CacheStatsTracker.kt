package movie.ad

/** The ad items a movie list's ad data provider put into the list, in the order it put them. */
class CacheStatsTracker<T> {
    private val items = mutableListOf<T>()

    /** True when [item] was not held yet. */
    fun add(item: T): Boolean = if (item in items) false else items.add(item)

    fun getAll(): List<T> = items.toList()

    fun clear() {
        items.clear()
    }

    /** The item put in last; null when none. */
    fun getCached(): T? = items.lastOrNull()
}
