package cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.silk

import com.tencent.karaoke.common.silk.SilkEventType

/**
 * The novel reader's model events. A view event with [View.delay] is throttled by the reader's
 * dispatcher (NovelReaderDelayedEvent).
 */
object NovelReaderEventType {

    enum class Data : SilkEventType.Model

    enum class View(val delay: Boolean) : SilkEventType.Model {
        RELOAD_CLICK(true),
    }
}
