package app.movie.api;

import android.view.View;

/**
 * What a movie detail ad reads from the list it is shown beside, and where it puts its view.
 */
public interface AdBridge2 {
    /** The id of the item being viewed ("" when none); an ad item's id starts with "AD". */
    String getCurrentId();

    /** The number of items in the list. */
    int getCount();

    /** The position of the item being viewed; -1 when none. */
    int getCurrentPosition();

    long getAlbumId();

    long getVideoId();

    /** Shows the view below the list; null takes it away. */
    void setCustomView(View view);
}
