/*
 * Marker base class with one shared, memberless EMPTY instance.
 */
package app.reactive.state

abstract class NoObserver {
    companion object {
        val EMPTY = object : NoObserver() {}
    }
}
