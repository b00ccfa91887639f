// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) event bus type:
// the handler that an event posted under a name is handed to.
package com.tencent.vectorlayout;

import org.json.JSONObject;

public interface IVLEventBus {
    interface EventHandler {
        void onEvent(String eventId, JSONObject params);
    }

    void register(String eventId, EventHandler handler);

    void unregister(String eventId);

    void postEvent(String eventId, JSONObject params) throws org.json.JSONException;

    void release();
}
