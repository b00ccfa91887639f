// Stand-in for the Weex SDK (com.taobao.weex; not served by Maven Central). There is no script engine or renderer here: a page callback by its
// instance and callback ids; no script runs, so what it is handed reaches no page.
package com.taobao.weex.bridge;

public class SimpleJSCallback implements JSCallback {
    private final String instanceId;
    private final String callbackId;

    public SimpleJSCallback(String instanceId, String callbackId) {
        this.instanceId = instanceId;
        this.callbackId = callbackId;
    }

    @Override
    public void invoke(Object data) {
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
    }
}
