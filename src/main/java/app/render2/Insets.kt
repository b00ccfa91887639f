/*
 * Four integer edge widths; isEmpty holds only when every edge is zero.
 */
package app.render2

data class Insets(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    fun isEmpty(): Boolean {
        return bottom == 0 && left == 0 && right == 0 && top == 0
    }
}
