/*
 * Performs edits on a caller-supplied collection, records each as Change entries with an index and
 * count, then notifies the parent observer. Each tracked method first runs the operation, then
 * records it, then calls notifyChanged, so recorded indices describe the collection after the
 * edit. The changes list is shared with the parent and is emptied after every notification, either
 * through the parent's scheduler or at once when there is none.
 */
package collection.tracking

import app.reactive.ChangeObserver

class CollectionMethodPropertyDelegate<T>(override var parent: ChangeObserver?) :
    ParentHolder {
    val changes: MutableList<Change> = mutableListOf()

    private fun notifyChanged() {
        parent?.notifyChanged()
        // Clearing goes through the parent's scheduler so observers can still read changes after
        // notification; with no parent or scheduler, the list clears immediately.
        parent?.scheduler()?.schedule {
            changes.clear()
        } ?: changes.clear()
    }

    fun clearTracked(mutableCollection: MutableCollection<T>) {
        // Size is captured before clearing, so 5 elements yields REMOVE(0, 5).
        val oldSize = mutableCollection.size
        mutableCollection.clear()
        recordRemove(0, oldSize)
        notifyChanged()
    }

    fun addTracked(mutableCollection: MutableCollection<T>, element: T): Boolean {
        val result = mutableCollection.add(element)
        if(result){
            // The appended element sits at the new last index: a size of 4 after the add gives
            // INSERT(3, 1).
            recordInsert(mutableCollection.size-1, 1)
        }
        notifyChanged()
        return result
    }
    fun insertTracked(mutableCollection: MutableList<T>, index: Int, element: T) {
        mutableCollection.add(index, element)
        recordInsert(index, 1)
        notifyChanged()
    }
    fun addAllTracked(mutableCollection: MutableCollection<T>, elements: Collection<T>): Boolean {
        val result = mutableCollection.addAll(elements)
        if(result){
            // The start index is derived from the new size: 3 elements plus 2 gives size 5 and
            // INSERT(3, 2).
            recordInsert(mutableCollection.size-elements.count(), elements.count())
        }
        notifyChanged()
        return result
    }
    fun addAllAtTracked(mutableCollection: MutableList<T>, index: Int, elements: Collection<T>): Boolean {
        val result = mutableCollection.addAll(index, elements)
        if(result){
            recordInsert(index, elements.count())
        }
        notifyChanged()
        return result
    }

    /**
     * PLACE THIS FUNCTION AFTER THE OPERATION LOGIC
     */
    private fun recordInsert(index: Int, count: Int) {
        changes.add(Change(Change.INSERT, index, count))
    }

    /**
     * PLACE THIS FUNCTION AFTER THE OPERATION LOGIC
     */
    private fun recordRemove(index: Int, count: Int) {
        changes.add(Change(Change.REMOVE, index, count))
    }

    fun removeTracked(mutableCollection: MutableCollection<T>, element: T): Boolean {
        // The index is looked up before removing because the element is gone afterwards; the first
        // occurrence is the one recorded.
        val index = mutableCollection.indexOf(element)
        val result = mutableCollection.remove(element)
        if(result){
            recordRemove(index, 1)
        }
        notifyChanged()
        return result
    }
    fun removeViaIterator(iterator: MutableListIterator<T>) {
        // previousIndex is the position of the element last returned by next; -1 means none was
        // returned yet, so nothing is removed or recorded.
        val index = iterator.previousIndex()
        if(index!=-1) {
            iterator.remove()
            recordRemove(index, 1)
            notifyChanged()
        }
    }
    fun removeAllTracked(mutableCollection: MutableCollection<T>, elements: Collection<T>): Boolean {
        // Removes one by one so that each removal records its own index
        var result = false
        // Each element removes every occurrence, and each removal notifies on its own.
        for(element in elements) {
            while(removeTracked(mutableCollection, element)) {
                result = true
            }
        }
        return result
    }

    fun setTracked(mutableCollection: MutableList<T>, index: Int, element: T): T {
        val oldElement = mutableCollection.set(index, element)
        // Recorded as a remove followed by an insert
        recordRemove(index, 1)
        // A replaced null element is recorded the same way.
        recordInsert(index, 1)
        notifyChanged()
        return oldElement
    }

    fun removeAtTracked(mutableCollection: MutableList<T>, index: Int): T {
        val element = mutableCollection.removeAt(index)
        // A removed null element is recorded like any other.
        recordRemove(index, 1)
        notifyChanged()
        return element
    }
}
