// Stand-in for the Weex SDK (com.taobao.weex; not served by Maven Central). There is no script engine or renderer here: an instance holds a page's bundle address, its context and the
// events that native code fires to it; nothing is rendered.
package com.taobao.weex;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    private static final AtomicInteger IDS = new AtomicInteger();

    private final String instanceId = String.valueOf(IDS.incrementAndGet());
    private final Context context;
    private final Map<String, Object> userTrackParams = new HashMap<>();
    private final Map<String, List<Object>> moduleEvents = new HashMap<>();
    private final List<Object[]> globalEvents = new ArrayList<>();
    private String bundleUrl;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public Context getContext() {
        return context;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public void setBundleUrl(String url) {
        bundleUrl = url;
    }

    public Map<String, Object> getUserTrackParams() {
        return userTrackParams;
    }

    public void addUserTrackParameter(String key, Object value) {
        userTrackParams.put(key, value);
    }

    /** Records that a module listens to a page event. */
    public void registerModuleEvent(String event, Object module) {
        List<Object> list = moduleEvents.get(event);
        if (list == null) {
            list = new ArrayList<>();
            moduleEvents.put(event, list);
        }
        if (!list.contains(module)) {
            list.add(module);
        }
    }

    public boolean checkModuleEventRegistered(String event, Object module) {
        List<Object> list = moduleEvents.get(event);
        return list != null && list.contains(module);
    }

    /** A global event for the page's scripts; kept in the order fired (there is no script engine to run them). */
    public void fireGlobalEventCallback(String event, Map<String, Object> params) {
        globalEvents.add(new Object[] {event, params});
    }

    public List<Object[]> getFiredGlobalEvents() {
        return globalEvents;
    }
}
