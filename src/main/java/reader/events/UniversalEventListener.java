/*
 * Listener for reader events that carry no model argument, typed through UniversalConsumer.
 * onUniversalEvent gets the presenter, the event type and an optional payload. Like a Kotlin
 * suspend function, it takes a Continuation and returns Object, and it is marked for worker
 * threads.
 */
package reader.events;

import androidx.annotation.WorkerThread;

import app.listing.UniversalConsumer;

import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPresenter;
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel;

import com.tencent.karaoke.common.silk.SilkEventType;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UniversalEventListener extends UniversalConsumer<NovelReaderModel> {

    /**
     * 阅读器通用事件
     */
    @WorkerThread
    @Nullable
    Object onUniversalEvent(
            @NotNull NovelReaderPresenter p,
            @NotNull SilkEventType.Universal type,
            @Nullable Object payload,
            @NotNull Continuation<? super Unit> c
    );

}
