/*
 * Declares a MovieModel consumer that lists the global event types it handles and reacts to
 * universal events, which carry no model, on a worker thread.
 */
package app.movie.event;

import androidx.annotation.WorkerThread;

import app.listing.UniversalConsumer;

import app.movie.bridge2.MovieListPresenter;

import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel;
import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieEventType;

import com.tencent.karaoke.common.silk.SilkEventType;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MovieUniversalEventHandler extends UniversalConsumer<MovieModel> {
    @NotNull
    MovieEventType.Global[] getGlobalEvents();

    /**
     * Kotlin suspend form: the caller passes a Continuation and may get the suspension marker back
     * instead of a result.
     */
    @Nullable
    @WorkerThread
    Object onUniversalEvent(@NotNull MovieListPresenter movieListPresenter, @NotNull SilkEventType.Universal universal, @Nullable Object obj, @NotNull Continuation<? super Unit> continuation);
}
