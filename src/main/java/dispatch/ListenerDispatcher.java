/*
 * Holds tick listeners in insertion order and forwards progress positions and stop notifications
 * to each of them; a listener added twice is called twice.
 */
package dispatch;

import app.presentation.TickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class ListenerDispatcher {
    public final List<TickListener> listeners = new ArrayList<>();

    public void dispatchTick(long position) {
        for (TickListener listener : listeners) {
            listener.onProgress(position);
        }
    }

    public void dispatchStop() {
        for (TickListener listener : listeners) {
            listener.onStop();
        }
    }

    public void addListener(TickListener listener) {
        listeners.add(listener);
    }
}
