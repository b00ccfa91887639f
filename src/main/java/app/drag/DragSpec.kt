/*
 * Mutable pair of integers, size and mode, with an empty companion object.
 */
package app.drag

data class DragSpec(
        var size: Int,
        var mode: Int,
) {
    companion object
}
