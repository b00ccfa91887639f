/*
 * Routes events to consumers registered per event key. addModelConsumer and addUniversalConsumer
 * append to per-key arrays. Triggers from createModelTrigger and createUniversalTrigger call back
 * into dispatchModel or dispatchUniversal. Those look up the array and pass it to the abstract
 * notify methods that subclasses implement. A consumer takes part only in dispatches made after it
 * was added.
 */
package app.listing

import app.listing.EventTrigger.ModelTrigger
import app.listing.EventTrigger.UniversalTrigger
import com.tencent.karaoke.common.silk.SilkEventType

abstract class AbstractEventDispatcher<Model : RenderModel> : EventDispatcher2<Model> {

    val universalConsumers = mutableMapOf<SilkEventType.Universal, Array<UniversalConsumer<Model>>>()

    val modelConsumers = mutableMapOf<SilkEventType.Model, Array<ModelConsumer<Model>>>()

    /**
     * Returns true when a consumer array is stored for the event, whatever the notify step does
     * with it; an event with no array is not notified and returns false.
     */
    override fun dispatchUniversal(event: SilkEventType.Universal, payload: Any?): Boolean {
        return universalConsumers[event]?.also {
            notifyUniversalConsumers(it, event, payload)
        } != null
    }

    override fun dispatchModel(event: SilkEventType.Model, model: Model, payload: Any?): Boolean {
        return modelConsumers[event]?.also {
            notifyModelConsumers(it, event, model, payload)
        } != null
    }

    abstract fun notifyModelConsumers(
        consumers : Array<ModelConsumer<Model>>,
        event : SilkEventType.Model,
        model : Model,
        payload: Any?
    )

    abstract fun notifyUniversalConsumers(
        consumers : Array<UniversalConsumer<Model>>,
        event : SilkEventType.Universal,
        payload: Any?
    )

    fun <Consumer : ModelConsumer<Model>> addModelConsumer(
        event: SilkEventType.Model,
        consumer: Consumer
    ) {
        // Array.plus builds a new array, so each add replaces the stored array rather than growing
        // it. The same consumer added twice appears twice.
        modelConsumers[event] = modelConsumers[event]?.plus(consumer) ?: arrayOf(consumer)
    }

    fun <Consumer : UniversalConsumer<Model>> addUniversalConsumer(
        event: SilkEventType.Universal,
        consumer: Consumer
    ) {
        universalConsumers[event] = universalConsumers[event]?.plus(consumer) ?: arrayOf(consumer)
    }

    override fun createModelTrigger(
        event: SilkEventType.Model,
        model: Model,
        defaultPayload: Any?
    ): ModelTrigger<Model> {
        return ModelTrigger(this, event, model, defaultPayload)
    }

    override fun createUniversalTrigger(
        event: SilkEventType.Universal,
        defaultPayload: Any?
    ): UniversalTrigger<Model> {
        return UniversalTrigger(this, event, defaultPayload)
    }

}
