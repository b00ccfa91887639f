package collection.tracking

import app.reactive.ChangeObserver

/**
 * A tracked value that tells its parent, the observer it currently reports to, of each change.
 */
interface ParentHolder {
    var parent: ChangeObserver?

    fun currentObserver(): ChangeObserver? = parent

    fun setCurrentObserver(observer: ChangeObserver?) {
        parent = observer
    }
}
