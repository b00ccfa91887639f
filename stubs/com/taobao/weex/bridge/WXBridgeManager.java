// Stand-in for the Weex SDK (com.taobao.weex; not served by Maven Central). There is no script engine or renderer here: calls from native code into page modules find no module
// registered (no script engine runs), so they answer null.
package com.taobao.weex.bridge;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class WXBridgeManager {
    private static final WXBridgeManager INSTANCE = new WXBridgeManager();

    public static WXBridgeManager getInstance() {
        return INSTANCE;
    }

    public Object callNativeModule(String instanceId, String module, String method, JSONArray arguments, JSONObject options) {
        return null;
    }
}
