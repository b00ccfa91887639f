// Stand-in for the Pangle (ByteDance) ad SDK's plugin bridge, com.bykv.vk.openvk.api.AbstractEventBridge: forwards events to its listener.
package com.bykv.vk.openvk.api;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.ValueSet;

public abstract class AbstractEventBridge {
    protected EventListener eventListener;

    /** Events carry no payload when nobody listens. */
    protected boolean shouldSkipPayload() {
        return eventListener == null;
    }

    protected void sendEvent(int event, ValueSet message) {
        if (eventListener != null) {
            eventListener.onEvent(event, message);
        }
    }

    protected void sendEmptyEvent(int event) {
        sendEvent(event, null);
    }
}
