/*
 * Forwards the two network calls exposed to Hippy script code as tmebaseNetworkApi to the
 * StringPromiseHandler registered for this module's engine. Each method finds the handler by
 * engineId and rejects with the fixed code -20 map when none is registered. Otherwise it sends its
 * own name, the argument map as JSON text and the promise.
 */
package com.lordaren.pigeon.api.tmebase.device;

import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import evvivo.module.StringPromiseHandler;
import app.callback.registry.CallbackRegistry;

@HippyNativeModule(name = "tmebaseNetworkApi")
public class TmebaseNetwork extends HippyNativeModuleBase {
    public int engineId = -1;

    public TmebaseNetwork(HippyEngineContext context) {
        super(context);
        // The id is read once here, and each later call uses it rather than asking the context
        // again.
        engineId = context.getEngineId();
    }


    // Used when no handler is registered for this engine
    public final void rejectNotImplemented(Promise promise) {
        HippyMap ret = new HippyMap();
        ret.pushLong("code", -20);
        ret.pushString("message", "not implement yet");
        promise.reject(ret);
    }

    @HippyMethod(name = "tmebaseNetworkApigetLocalIPAddress")
    public void tmebaseNetworkApigetLocalIPAddress(HippyMap data, Promise promise) {
        StringPromiseHandler handler = CallbackRegistry.getCallback(engineId);
        if (handler == null) {
            rejectNotImplemented(promise);
            return;
        }
        // The argument map's keys and values are carried as JSON text; null data gives an empty
        // string instead.
        String json = data!=null ? data.toJSONObject().toString() : "";
        // The promise is handed over unsettled, so the handler is responsible for resolving or
        // rejecting it.
        handler.handle("tmebaseNetworkApigetLocalIPAddress", json, promise);
    }


    @HippyMethod(name = "tmebaseNetworkApigetNetworkInfo")
    public void tmebaseNetworkApigetNetworkInfo(HippyMap data, Promise promise) {
        StringPromiseHandler handler = CallbackRegistry.getCallback(engineId);
        if (handler == null) {
            rejectNotImplemented(promise);
            return;
        }
        String json = data!=null ? data.toJSONObject().toString() : "";
        handler.handle("tmebaseNetworkApigetNetworkInfo", json, promise);
    }

}
