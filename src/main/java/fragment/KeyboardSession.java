/*
 * Lifecycle-aware session contract. configure takes ugc and song ids, brand and model strings,
 * edit and comment text, a status flag and a limit. openSession takes a context and an empty
 * marker SessionListener. setLoading toggles a loading flag, and close ends the session.
 */
package fragment;

import android.content.Context;

import app.webbridge2.ActivityLifecycleListener;

public interface KeyboardSession extends ActivityLifecycleListener {

    void configure(
            String ugcId,
            String songId,
            String brand,
            String model,
            String editContent,
            String commentCont,
            boolean status,
            int limit
    );
    void openSession(
            Context context,
            String shared,
            String ugcId,
            String editContent,
            String commentCont,
            SessionListener listener
    );
    void setLoading(boolean loading);
    void close();

    interface SessionListener{}
}
