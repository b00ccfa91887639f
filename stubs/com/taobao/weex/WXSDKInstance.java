// Stand-in for the Weex SDK (com.taobao.weex; not served by Maven Central). There is no script engine or renderer here: an instance holds a page's context and track parameters; no
// script runs, so no module listens to events and global events reach no page.
package com.taobao.weex;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    private static final AtomicInteger IDS = new AtomicInteger();

    private final String instanceId = String.valueOf(IDS.incrementAndGet());
    private final Context context;
    private final Map<String, Object> userTrackParams = new HashMap<>();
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

    /** The address of the page bundle; null until a page is rendered, which never happens here. */
    public String getBundleUrl() {
        return bundleUrl;
    }

    public Map<String, Object> getUserTrackParams() {
        return userTrackParams;
    }

    public boolean checkModuleEventRegistered(String event, Object module) {
        return false;
    }

    public void fireGlobalEventCallback(String event, Map<String, Object> params) {
    }
}
