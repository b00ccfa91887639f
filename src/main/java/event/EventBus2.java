package event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.runtime2.RemoteViewLogger;
import remoteview.RequestHolder;

/**
 * Main-side bus of the remote view layer: requests that come from the web process are handed to
 * the handler registered under the request's id (the view id). One handler per id; a second
 * register replaces the first.
 */
public class EventBus2 {
    private static final String TAG = "EventBus2";
    private static final EventBus2 instance = new EventBus2();

    private final Map<Long, EventHandler> handlers = new ConcurrentHashMap<>();

    public static EventBus2 getInstance() {
        return instance;
    }

    public void register(long id, EventHandler handler) {
        handlers.put(id, handler);
    }

    public void unregister(long id) {
        handlers.remove(id);
    }

    /**
     * False when the request is null or no handler is registered for its id.
     */
    public boolean post(RequestHolder holder) {
        if (holder == null || holder.request == null) {
            return false;
        }
        EventHandler handler = handlers.get(holder.request.getId());
        if (handler == null) {
            RemoteViewLogger.error(TAG, "post: no handler for id " + holder.request.getId());
            return false;
        }
        return handler.handle(holder);
    }
}
