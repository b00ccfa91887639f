/*
 * Extends the movie model event handler with the list of view event types it answers.
 */
package app.movie.event;

import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieEventType;

import org.jetbrains.annotations.NotNull;

public interface MovieViewEventHandler extends MovieModelEventHandler {
    @NotNull
    MovieEventType.View[] getViewEvents();
}
