package app.reactive

import app.reactive.state.Scheduler

/**
 * Hears the changes of a tracked value (a list that records its inserts and removes); further
 * observers of the same value subscribe to the first one.
 */
interface ChangeObserver {
    fun firstObserver(): ChangeObserver?

    fun addObserver(observer: ChangeObserver)

    fun removeObserver(observer: ChangeObserver)

    /** The value changed. */
    fun notifyChanged()

    fun scheduler(): Scheduler?
}
