/*
 * Base for list items that carry per-renderer state: each model keeps its list position, its
 * bound-view status, a map of render states keyed by renderer class and a map of cached views
 * keyed by state. ModelStore is the accessor for these private maps and for position, and the
 * cached views are dropped whenever the bound holder reference is cleared.
 */
package app.listing

import com.tencent.karaoke.common.silk.SilkAdapterViewHolder
import java.lang.ref.WeakReference
import kotlin.reflect.KClass

abstract class RenderModel {

    abstract val viewType: Int
    /**
     * Stays -1 until a list assigns it through ModelStore.updatePosition.
     */
    var position:Int = -1
        private set
    val renderStats = RenderStats()
    abstract fun isSameModel(other:RenderModel):Boolean

    val attachments = mutableMapOf<Any, Any>()
    private val statesByClass = mutableMapOf<KClass<*>, RenderState<*>>()
    private val viewsByState = mutableMapOf<RenderState<*>, RenderView>()

    inner class RenderStats {

        var isAttached = false
            internal set
        internal var boundView: WeakReference<SilkAdapterViewHolder<*>>? = null
            set(value) {
                field = value
                // Views cached per state are only valid while a holder is bound
                if (value == null || value.get() == null) ModelStore.clearViews(this@RenderModel)
            }

        // True only while the weak reference still points at a holder.
        val isBound: Boolean
            get() = boundView?.get() != null

        override fun toString() = "RenderStats[IsBound:${isBound}, IsAttached:${isAttached}]"
    }

    @Suppress("UNCHECKED_CAST")
    object ModelStore {
        fun <V : RenderView, S : RenderState<V>> getView(model: RenderModel, state: S): V? {
            return model.viewsByState[state] as V?
        }
        fun updatePosition(model: RenderModel, position: Int) {
            model.position = position
        }
        fun <V : RenderView, S : RenderState<V>> putView(model: RenderModel, state: S, view: V) {
           model.viewsByState[state] = view
        }
        fun clearViews(model: RenderModel) {
            model.viewsByState.clear()
        }
        /**
         * States are keyed by renderer class, so a model holds at most one state per renderer
         * type.
         */
        fun <M : RenderModel, V : RenderView, S : RenderState<V>, R : RendererCore<M, V, S>> getState(model: RenderModel, key: KClass<R>): S? {
            return model.statesByClass[key] as S?
        }
        fun <M : RenderModel, V : RenderView, S : RenderState<V>, R : RendererCore<M, V, S>> putState(model: RenderModel, key: KClass<R>, value: S) {
            model.statesByClass[key] = value
        }
    }

}
