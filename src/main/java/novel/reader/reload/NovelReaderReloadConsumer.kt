/*
 * Handles the reader's retry click. Its only registered event type is RELOAD_CLICK. On that event
 * it writes the model's chapter to the presenter's host repository and then has the page locator
 * go to the destination the model describes. When a SwordSwitches bit is set, SwordProxy can take
 * the whole event instead, and then neither step runs.
 */
package novel.reader.reload

import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPresenter
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.setDestinationFromModel
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.silk.NovelReaderEventType
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel
import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkEventType
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import reader.events.ViewEventProvider

/**
 * 消费"点击重试"事件。
 *
 * 更新当前章节后，复用 [setDestinationFromModel] 按当前 model 重新加载。
 */
class NovelReaderReloadConsumer : ViewEventProvider {

    companion object {}

    /**
     * Only RELOAD_CLICK is listed, and any type added here would run the same reload steps.
     */
    override fun getViewEventTypes(): Array<NovelReaderEventType.View> = arrayOf(
        NovelReaderEventType.View.RELOAD_CLICK,
    )

    override suspend fun onModelEvent(
        presenter: NovelReaderPresenter,
        eventModel: SilkEventType.Model,
        readerModel: NovelReaderModel,
        extra: Any?,
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[376].toInt() shr 3 and 1) > 0) {
            var proxySupported = false
            // 代理参数需要当前协程的 Continuation
            suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                val result = SwordProxy.proxyMoreArgs(
                    arrayOf(presenter, eventModel, readerModel, extra, continuation),
                    this, 3012
                )
                proxySupported = result.isSupported
                // If this value is COROUTINE_SUSPENDED, the caller suspends until the proxy
                // resumes the passed continuation. Otherwise the block finishes at once with the
                // proxy's value or Unit.
                if (result.isSupported) result.result else Unit
            }
            if (proxySupported) return
        }
        LogUtil.g("NovelReaderReloadConsumer", "onEventTriggered: model=$readerModel")
        presenter.hostRepository.updateChapter(readerModel.mChapter, false)
        presenter.pageLocator.setDestinationFromModel(readerModel)
    }
}
