package observer

import app.reactive.state.Scheduler

/**
 * The reactive schedulers of the pages, by page name.
 */
object ObserverRegistry {
    private val schedulers = HashMap<String, Scheduler>()

    fun find(pageName: String): Scheduler? = schedulers[pageName]

    /** The page's scheduler, made on the first call. */
    fun obtainStore(pageName: String): Scheduler = schedulers.getOrPut(pageName) { Scheduler() }
}
