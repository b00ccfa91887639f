/*
 * Holds one value bound to a render state. It registers with the host on construction and marks
 * itself dirty when the value changes, so the next update renders it.
 */
package app.listing

abstract class BindableValue<T, V: RenderView, F : Function<Unit>>(
    val host: RenderState<V>,
    private var value: T,
    val function: F
) : StateBinding<T, V> {

    var dirty = false

    init {
        host.addBinding(this)
    }

    override fun update(view: V, force: Boolean) {
        if (force || dirty) {
            dirty = false
            render(view, value, function)
        }
    }

    override fun setValue(value: T) {
        if (this.value != value) {
            this.value = value
            // Set before notifying, so an update run from the host's handler sees the change and
            // renders.
            dirty = true
            host.notifyChange(this)
        }
    }

    override fun getValue(): T = value

    abstract fun render(view: V, value: T, function: F)
}
