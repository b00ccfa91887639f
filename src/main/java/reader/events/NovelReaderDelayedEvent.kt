/*
 * Wraps a reader model event in a throttled trigger. Passing delayed = true sets its interval to
 * 500 and false sets it to 0, and the given payload becomes the trigger's default payload.
 */
package reader.events

import app.listing.EventDispatcher2
import app.listing.EventTrigger
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel
import com.tencent.karaoke.common.silk.SilkEventType

internal class NovelReaderDelayedEvent(
    dispatcher: EventDispatcher2<NovelReaderModel>,
    event: SilkEventType.Model,
    model: NovelReaderModel,
    payload: Any?,
    delayed: Boolean,
) : EventTrigger.ThrottledTrigger<NovelReaderModel>(
    dispatcher = dispatcher,
    event = event,
    model = model,
    defaultPayload = payload,
    intervalTime = if (delayed) 500L else 0L,
) {
    companion object
}
