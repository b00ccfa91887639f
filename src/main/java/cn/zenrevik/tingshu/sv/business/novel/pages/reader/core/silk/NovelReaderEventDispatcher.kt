/*
 * Registers novel reader listeners with the base event dispatcher and delivers events to them away
 * from the caller's thread. Sources and view providers are registered under each event type they
 * list. View events get a trigger that carries a delay; other events use the base trigger.
 * Delivery launches a coroutine on the presenter's scope and hands each listener the presenter,
 * event and payload.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.silk

import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPresenter
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel
import com.tencent.karaoke.common.silk.SilkEventType
import kotlinx.coroutines.launch
import reader.events.ModelEventListener
import reader.events.NovelReaderDelayedEvent
import reader.events.UniversalEventListener
import reader.events.ViewEventProvider
import kotlinx.coroutines.Dispatchers
import app.listing.AbstractEventDispatcher
import app.listing.EventTrigger
import app.listing.ModelConsumer
import app.listing.UniversalConsumer

class NovelReaderEventDispatcher(
    private val mPresenter: NovelReaderPresenter
) : AbstractEventDispatcher<NovelReaderModel>() {

    /**
     * Adds listener to the base dispatcher as a consumer of this one event type, so a listener
     * that lists several types is added once per type.
     */
    private fun dispatchModelEvent(model: SilkEventType.Model, listener: ModelEventListener) {
        super.addModelConsumer(model, listener)
    }

    override fun createModelTrigger(
        event: SilkEventType.Model,
        model: NovelReaderModel,
        payload: Any?
    ): EventTrigger.ModelTrigger<NovelReaderModel> {
        // View events get a trigger that carries the event's own delay
        return when(event) {
            is NovelReaderEventType.View -> {
                // Passes this dispatcher, the model and the payload on unchanged, together with
                // the view event's delay.
                NovelReaderDelayedEvent(this, event, model, payload, event.delay)
            }
            else -> super.createModelTrigger(event, model, payload)
        }
    }

    fun dispatchDataEvents(consumer: ReaderEventSource) {
        // Each entry in eventData adds the same consumer object again under that type.
        consumer.eventData.forEach { dispatchModelEvent(it, consumer) }
    }

    fun dispatchViewEvents(consumer: ViewEventProvider) {
        // Same pattern for view events, using the provider's viewEventTypes.
        consumer.viewEventTypes.forEach { (dispatchModelEvent(it, consumer)) }
    }

    override fun notifyUniversalConsumers(
        consumers: Array<UniversalConsumer<NovelReaderModel>>,
        event: SilkEventType.Universal,
        payload: Any?
    ) {
        // Listeners run one after another in a coroutine on the presenter's scope
        mPresenter.scope.launch(Dispatchers.IO) {
            consumers.forEach { c ->
                (c as? UniversalEventListener)?.onUniversalEvent(mPresenter, event, payload)
            }
        }
    }

    override fun notifyModelConsumers(
        consumers: Array<ModelConsumer<NovelReaderModel>>,
        event: SilkEventType.Model,
        model: NovelReaderModel,
        payload: Any?
    ) {
        // Listeners run one after another in a coroutine on the presenter's scope
        mPresenter.scope.launch(Dispatchers.IO) {
            consumers.forEach { c ->
                (c as? ModelEventListener)?.onModelEvent(mPresenter, event, model, payload)
            }
        }
    }
}
