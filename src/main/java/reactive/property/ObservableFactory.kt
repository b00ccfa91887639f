package reactive.property

import collection.tracking.TrackedList
import jalderel.view.PageContext
import kotlin.properties.ReadWriteProperty

/**
 * A thread-safety mode that makes its own observable properties for a page.
 */
interface ObservableFactory {
    fun <T> observable(scope: PageContext, initialValue: T): ReadWriteProperty<Any?, T>

    fun <T> observableList(scope: PageContext): ReadWriteProperty<Any?, TrackedList<T>>
}
