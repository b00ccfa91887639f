package app.reactive

import app.reactive.state.Scheduler

/**
 * What an observable property tells when it is read or written: its page's scheduler hears both.
 */
interface ReactiveHandler {
    /** The page's scheduler; null when the page has none. */
    fun scheduler(): Scheduler?

    fun onRead(propertyOwner: String, propertyName: String)

    fun onWrite(propertyOwner: String, propertyName: String)
}
