/*
 * Holds a value of T and updates a view from it.
 */
package app.listing

interface StateBinding<T, V : RenderView> {
    fun update(view: V, force: Boolean)
    fun setValue(value: T)
    fun getValue(): T
}
