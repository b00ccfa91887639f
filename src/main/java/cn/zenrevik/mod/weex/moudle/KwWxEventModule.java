/*
 * Lets scripts register, remove and fire named events on this module. Registrations go into the
 * base module's listener registry, and emit dispatches through the instance to them.
 */
package cn.zenrevik.mod.weex.moudle;

import cn.zenrevik.mod.weex.utils.WxDataUtil;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * cn.zenrevik.mod.weex.moudle.KwWxEventModule
 */
public class KwWxEventModule extends KwBaseModule {


    @JSMethod(uiThread = false)
    public void emit(String event) {
        mWXSDKInstance.fireModuleEvent(event, this, null);
    }

    @JSMethod(uiThread = false)
    public void off(String event, JSCallback off) {
        // Removes every listener for the event, not just one, and then acknowledges with a success
        // result when a callback is given.
        removeAllEventListeners(event);
        if (off != null) {
            off.invoke(WxDataUtil.buildNormalSuccessJsJson());
        }
    }

    @JSMethod(uiThread = false)
    public void on(String event, String on) {
        addEventListener(event, on, null);
    }

    @JSMethod(uiThread = false)
    public void once(String event, String once) {
        // The once flag makes callJsBack release this callback after its first call.
        Map<String, Object> params = new HashMap<>(4);
        params.put("once", true);
        addEventListener(event, once, params);
    }
}
