package reader.events;

import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.silk.NovelReaderEventType;

import org.jetbrains.annotations.NotNull;

/**
 * 接收特定View事件类型定义
 */
public interface ViewEventProvider extends ModelEventListener {

    /**
     * View事件进行回调
     *
     * @return View事件
     */
    @NotNull
    public NovelReaderEventType.View[] getViewEventTypes();


}
