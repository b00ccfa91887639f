/*
 * Lets a reader view event type dispatch itself through the presenter's event hub and returns the
 * hub's model trigger. The payload defaults to null.
 */
package reader.events

import app.listing.EventTrigger
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPresenter
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.silk.NovelReaderEventType
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel

internal fun NovelReaderEventType.View.dispatchViewEvent(
    presenter: NovelReaderPresenter,
    model: NovelReaderModel,
    payload: Any? = null,
): EventTrigger.ModelTrigger<NovelReaderModel> = presenter.eventHub.dispatch(this, model, payload)
