/*
 * Declares a consumer of MovieModel items that reacts to model events on a worker thread.
 */
package app.movie.event;

import androidx.annotation.WorkerThread;

import app.listing.ModelConsumer;

import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel;

import com.tencent.karaoke.common.silk.SilkEventType;

import app.movie.bridge2.MovieListPresenter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MovieModelEventHandler extends ModelConsumer<MovieModel> {
    /**
     * The Continuation argument and Object result are the Java form of a Kotlin suspend function,
     * so the return may be the suspension marker rather than a value.
     */
    @Nullable
    @WorkerThread
    Object onModelEvent(@NotNull MovieListPresenter movieListPresenter, @NotNull SilkEventType.Model model, @NotNull MovieModel movieModel, @Nullable Object obj, @NotNull Continuation<? super Unit> continuation);
}
