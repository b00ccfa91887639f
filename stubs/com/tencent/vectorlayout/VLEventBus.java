// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) event bus: one
// handler per event name; a posted event goes to the handler registered under its name. With no
// card script running here, nothing but the registered handlers ever receives an event.
package com.tencent.vectorlayout;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

public class VLEventBus implements IVLEventBus {
    private final Map<String, EventHandler> handlers = new ConcurrentHashMap<>();

    @Override
    public void register(String eventId, EventHandler handler) {
        handlers.put(eventId, handler);
    }

    @Override
    public void unregister(String eventId) {
        handlers.remove(eventId);
    }

    @Override
    public void postEvent(String eventId, JSONObject params) {
        EventHandler handler = handlers.get(eventId);
        if (handler != null) {
            handler.onEvent(eventId, params);
        }
    }

    @Override
    public void release() {
        handlers.clear();
    }
}
