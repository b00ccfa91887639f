/*
 * This is a callback contract for receiving a changed height as an integer.
 */
package app.bridge

interface HeightListener {
    fun onHeightChanged(height: Int)
}
