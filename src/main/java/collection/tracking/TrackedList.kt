package collection.tracking

import app.reactive.ChangeObserver

/**
 * A [MutableList] that tracks insert/remove operations and notifies a parent [app.reactive.ChangeObserver].
 *
 * It keeps a list of [changes] since the last notification. After the parent is notified, the list
 * is cleared through its scheduler, or right away if there is none.
 *
 * For specification of each function please see [List] and [MutableList].
 */
class TrackedList<T>(
    private val innerList: MutableList<T> = mutableListOf(),
    parent: ChangeObserver? = null,
    private val delegate: CollectionMethodPropertyDelegate<T> =
        CollectionMethodPropertyDelegate<T>(parent)
) : MutableList<T> by innerList, ParentHolder by delegate {

    /**
     * The same list the delegate records into, exposed as read-only.
     */
    val changes: List<Change>
        get() = delegate.changes

    /**
     * Only the overrides below record changes; other MutableList members, such as retainAll, go
     * straight to innerList.
     */
    override fun add(element: T): Boolean {
        return delegate.addTracked(innerList, element)
    }

    override fun remove(element: T): Boolean {
        return delegate.removeTracked(innerList, element)
    }

    override fun addAll(elements: Collection<T>): Boolean {
        return delegate.addAllTracked(innerList, elements)
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        return delegate.addAllAtTracked(innerList, index, elements)
    }

    /**
     * Elements are removed one at a time, so the parent is notified once per element.
     */
    override fun removeAll(elements: Collection<T>): Boolean {
        return delegate.removeAllTracked(innerList, elements)
    }

    override fun set(index: Int, element: T): T {
        return delegate.setTracked(innerList, index, element)
    }

    override fun add(index: Int, element: T) {
        delegate.insertTracked(innerList, index, element)
    }

    override fun removeAt(index: Int): T {
        return delegate.removeAtTracked(innerList, index)
    }

    /**
     * Removals through this iterator are recorded; those through listIterator() go straight to
     * innerList and are not.
     */
    override fun iterator(): MutableIterator<T> {
        return TrackedIterator(innerList.listIterator())
    }

    override fun listIterator(): MutableListIterator<T> {
        return innerList.listIterator()
    }

    override fun listIterator(index: Int): MutableListIterator<T> {
        return innerList.listIterator(index)
    }

    override fun clear() {
        delegate.clearTracked(innerList)
    }

    /**
     * Inner so it can reach the delegate; it wraps a list iterator because removal needs
     * previousIndex.
     */
    inner class TrackedIterator(private val innerIterator: MutableListIterator<T>) :
        MutableIterator<T> {
        override fun hasNext(): Boolean {
            return innerIterator.hasNext()
        }

        override fun next(): T {
            return innerIterator.next()
        }

        override fun remove() {
            // Records the removal at the index of the element last returned by next().
            delegate.removeViaIterator(innerIterator)
        }
    }
}
