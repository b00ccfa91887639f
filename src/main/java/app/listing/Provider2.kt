/*
 * Supplies a value of T on each call to get.
 */
package app.listing

interface Provider2<T> {
    fun get(): T
}
