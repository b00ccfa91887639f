/*
 * Listener for reader model events, typed to NovelReaderModel through ModelConsumer. onModelEvent
 * receives the presenter, the event type, the model and an optional payload. Its trailing
 * Continuation and Object return follow Kotlin's suspend-function convention, and it is marked to
 * run on a worker thread.
 */
package reader.events;

import androidx.annotation.WorkerThread;

import app.listing.ModelConsumer;

import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPresenter;
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel;

import com.tencent.karaoke.common.silk.SilkEventType;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ModelEventListener extends ModelConsumer<NovelReaderModel> {

    /**
     * 阅读器数据事件
     */
    @WorkerThread
    @Nullable
    Object onModelEvent(
            @NotNull NovelReaderPresenter presenter,
            @NotNull SilkEventType.Model eventType,
            @NotNull NovelReaderModel model,
            @Nullable Object payload,
            @NotNull Continuation<? super Unit> continuation
    );

}
