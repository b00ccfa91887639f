/*
 * Creates and caches one render state per model for each renderer class.
 */
package app.listing

import app.listing.RenderModel.ModelStore
import kotlin.reflect.KClass

abstract class RendererCore<Model : RenderModel, View : RenderView, ViewState : RenderState<View>>(val stateClass: KClass<ViewState>) {

    @Suppress("UNCHECKED_CAST")
    fun getOrCreateState(model: Model): ViewState {
        // Looks up the state under this renderer's runtime class; on a miss it calls the first
        // listed public constructor of stateClass with no arguments, stores the result, then runs
        // onStateCreated, so the hook runs once per model and renderer class.
        return model.findState(this::class) ?: (stateClass.java.constructors[0].newInstance() as ViewState).let {
            model.putState(this::class, it)
            onStateCreated(model, it)
            it
        }
    }
    open fun onStateCreated(model: Model, state: ViewState) {}

    fun RenderModel.putView(state: ViewState, view: View) {
        return ModelStore.putView(this, state, view)
    }

    fun <R : RendererCore<Model, View, ViewState>> RenderModel.findState(clx: KClass<R>): ViewState? {
        return ModelStore.getState(this, clx)
    }

    fun <R : RendererCore<Model, View, ViewState>> RenderModel.putState(clx: KClass<R>, value: ViewState) {
        ModelStore.putState(this, clx, value)
    }


    companion object RendererCoreCompanion
}
