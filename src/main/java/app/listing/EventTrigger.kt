/*
 * Wraps a dispatcher with a fixed event, and for model triggers a fixed model, so callers only
 * call fire. fire substitutes the default payload, and the subclass's dispatch forwards to
 * dispatchModel or dispatchUniversal. ThrottledTrigger puts a time gate in front of the model
 * dispatch.
 */
package app.listing

import com.tencent.karaoke.common.silk.SilkEventType

sealed class EventTrigger<Model : RenderModel>(
    val dispatcher: EventDispatcher2<Model>,
    private val defaultPayload: Any?
) {

    @JvmOverloads
    fun fire(payload: Any? = null): Boolean {
        // A null payload falls back to the default, so an explicit null can't be sent while a
        // default is set.
        return dispatch(payload ?: defaultPayload)
    }

    abstract fun dispatch(payload: Any?): Boolean

    open class ModelTrigger<Model : RenderModel>(
        dispatcher: EventDispatcher2<Model>,
        val event: SilkEventType.Model,
        val model: Model,
        defaultPayload: Any?
    ) : EventTrigger<Model>(dispatcher, defaultPayload) {

        override fun dispatch(payload: Any?): Boolean {
            return dispatcher.dispatchModel(event, model, payload)
        }
    }

    open class ThrottledTrigger<Model : RenderModel>(
        dispatcher: EventDispatcher2<Model>,
        event: SilkEventType.Model,
        model: Model,
        defaultPayload: Any?,
        val intervalTime: Long
    ) : ModelTrigger<Model>(dispatcher, event, model, defaultPayload) {

        private var lastFiredTime = 0L

        // Drops dispatches that come within intervalTime of the last accepted one.
        @Synchronized
        override fun dispatch(payload: Any?): Boolean {
            // lastFiredTime starts at 0, so the first call passes unless intervalTime exceeds the
            // current epoch millis. With 500 ms, calls at t and t+300 dispatch once and t+600
            // dispatches again. A dropped call returns false.
            if (System.currentTimeMillis() - lastFiredTime < intervalTime) {
                return false
            }
            lastFiredTime = System.currentTimeMillis()
            return super.dispatch(payload)
        }
    }

    open class UniversalTrigger<Model : RenderModel>(
        dispatcher: EventDispatcher2<Model>,
        private val event: SilkEventType.Universal,
        defaultPayload: Any?
    ) :
        EventTrigger<Model>(dispatcher, defaultPayload) {

        override fun dispatch(payload: Any?): Boolean {
            return dispatcher.dispatchUniversal(event, payload)
        }
    }
}
