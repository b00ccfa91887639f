// Stand-in for the Weex SDK (com.taobao.weex; not served by Maven Central). There is no script engine or renderer here:
// a result handed to a page callback by its ids reaches no page.
package com.taobao.weex;

public class WXSDKEngine {
    public static void callback(String instanceId, String callbackId, Object data) {
    }
}
