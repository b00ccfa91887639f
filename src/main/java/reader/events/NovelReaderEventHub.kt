/*
 * Owns one reader event dispatcher built from the presenter and forwards model triggers,
 * data-event subscriptions and view-event consumers to it. A reload consumer is registered during
 * construction, so it comes before any consumer added later through addConsumer.
 */
package reader.events

import app.listing.EventTrigger
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPresenter
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.silk.NovelReaderEventDispatcher
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.silk.ReaderEventSource
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel
import com.tencent.karaoke.common.silk.SilkEventType
import novel.reader.reload.NovelReaderReloadConsumer

class NovelReaderEventHub(
    presenter: NovelReaderPresenter,
) {
    /**
     * This must stay declared above the init block: Kotlin runs initializers in declaration order,
     * and addConsumer in init needs the dispatcher to exist.
     */
    private val dispatcher = NovelReaderEventDispatcher(presenter)

    init {
        addConsumer(NovelReaderReloadConsumer())
    }

    fun dispatch(
        event: SilkEventType.Model,
        model: NovelReaderModel,
        payload: Any?,
    ): EventTrigger.ModelTrigger<NovelReaderModel> = dispatcher.createModelTrigger(event, model, payload)

    /**
     * 订阅数据事件
     *
     * @param consumer 事件消费者
     */
    fun subscribe(consumer: ReaderEventSource) = dispatcher.dispatchDataEvents(consumer)

    /**
     * 添加视图事件消费者
     *
     * @param consumer 事件消费者
     */
    fun addConsumer(consumer: ViewEventProvider) = dispatcher.dispatchViewEvents(consumer)
}
