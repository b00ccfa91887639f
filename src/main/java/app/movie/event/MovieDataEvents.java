/*
 * Declares a movie model event handler that also names its data event types; the static default
 * returns a new empty array and ignores the handler it is given.
 */
package app.movie.event;

import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieEventType;

import org.jetbrains.annotations.NotNull;

public interface MovieDataEvents extends MovieModelEventHandler {
    @NotNull
    MovieEventType.Data[] getDataEvents();

    public static final class MovieDataDefaults {
        @NotNull
        public static MovieEventType.Data[] getDataEvents(@NotNull MovieDataEvents movieDataEvents) {
            return new MovieEventType.Data[0];
        }
    }

}
