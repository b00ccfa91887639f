/*
 * Collects value bindings for one view type; updateAll pushes each binding into a view, and
 * notifyChange reports the whole state to a single listener.
 */
package app.listing

open class RenderState<View : RenderView> {
    interface StateListener {
        fun onStateChanged(modelState: RenderState<*>)
    }

    companion object RenderStateCompanion

    private val bindings = ArrayList<StateBinding<*, View>>(6)
    private var listener: StateListener? = null


    /** The data of the model the state renders, kept when its renderer makes the state. */
    var modelData: Any? = null
        private set

    fun applyModelData(data: Any?) {
        modelData = data
    }

    fun updateAll(view: View, force: Boolean) {
        bindings.forEach { it.update(view, force) }
    }

    fun notifyChange(state: StateBinding<*, View>) {
        // The binding argument is not forwarded; the listener only learns which state changed.
        listener?.onStateChanged(this)
    }

    fun addBinding(state: StateBinding<*, View>) {
        bindings.add(state)
    }

    fun setListener(listener: StateListener) {
        this.listener = listener
    }
}
