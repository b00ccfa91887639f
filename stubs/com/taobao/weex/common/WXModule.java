// Stand-in for the Weex SDK (com.taobao.weex; not served by Maven Central). There is no script engine or renderer here: the base of a page module: the instance it
// serves and the page callbacks registered for its events (kept, with their once flag).
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXModule {
    public WXSDKInstance mWXSDKInstance;

    private final Map<String, List<String>> eventCallbacks = new HashMap<>();
    private final Map<String, Boolean> once = new HashMap<>();

    public void addEventListener(String eventName, String callback, Map<String, Object> options) {
        List<String> callbacks = eventCallbacks.get(eventName);
        if (callbacks == null) {
            eventCallbacks.put(eventName, callbacks = new ArrayList<>());
        }
        callbacks.add(callback);
        once.put(callback, options != null && Boolean.TRUE.equals(options.get("once")));
    }

    /** The page's component of that ref: none, as nothing renders a page here. */
    protected final WXComponent findComponent(String ref) {
        return null;
    }

    public void removeAllEventListeners(String eventName) {
        List<String> callbacks = eventCallbacks.remove(eventName);
        if (callbacks != null) {
            for (String callback : callbacks) {
                once.remove(callback);
            }
        }
    }

    public List<String> getEventCallbacks(String eventName) {
        return eventCallbacks.get(eventName);
    }

    public boolean isOnce(String callback) {
        return Boolean.TRUE.equals(once.get(callback));
    }

    /** The page's instance is being destroyed. */
    public void onActivityDestroy() {
    }
}
