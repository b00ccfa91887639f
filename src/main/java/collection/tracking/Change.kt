/*
 * Describes one tracked edit: an insert or remove of count elements starting at index.
 */
package collection.tracking

class Change(val type: Int, val index: Int, val count: Int) {
    companion object {
        const val INSERT = 1
        const val REMOVE = 2
    }
    val isInsert: Boolean
        get() = type == INSERT
    val isRemove: Boolean
        get() = type == REMOVE
}
