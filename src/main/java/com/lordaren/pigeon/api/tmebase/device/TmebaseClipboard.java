/*
 * Forwards the two clipboard calls exposed to Hippy script code as tmebaseClipboardApi to the
 * StringPromiseHandler registered for this module's engine. Both methods share one path. Each
 * finds the handler by engineId and rejects through rejectNotImplemented if it is absent.
 * Otherwise it passes its own call name, the argument map as JSON text and the unsettled promise
 * on.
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

@HippyNativeModule(name = "tmebaseClipboardApi")
public class TmebaseClipboard extends HippyNativeModuleBase {
    public int engineId = -1;
    public TmebaseClipboard(HippyEngineContext context) {
        super(context);
         engineId = context.getEngineId();
    }

    // Used when no handler is registered for this engine
    public final void rejectNotImplemented(Promise promise) {
        // A new map is built for each rejection, so no error data is shared between failed calls.
        HippyMap ret = new HippyMap();
        ret.pushLong("code", -20);
        ret.pushString("message", "not implement yet");
        promise.reject(ret);
    }


    @HippyMethod(name = "tmebaseClipboardApigetClipboardData")
    public void tmebaseClipboardApigetClipboardData(HippyMap data, Promise promise) {
        StringPromiseHandler handler = CallbackRegistry.getCallback(engineId);
        if (handler == null) {
            rejectNotImplemented(promise);
            return;
        }
        String json = data!=null ? data.toJSONObject().toString() : "";
        // The string literal matches the HippyMethod name, so the handler sees the same name
        // script code used; the get and set calls are told apart only by this string.
        handler.handle("tmebaseClipboardApigetClipboardData", json, promise);
    }


    @HippyMethod(name = "tmebaseClipboardApisetClipboardData")
    public void tmebaseClipboardApisetClipboardData(HippyMap data, Promise promise) {
        StringPromiseHandler handler = CallbackRegistry.getCallback(engineId);
        if (handler == null) {
            rejectNotImplemented(promise);
            return;
        }
        String json = data!=null ? data.toJSONObject().toString() : "";
        // A null argument map reaches the handler as an empty string rather than as JSON.
        handler.handle("tmebaseClipboardApisetClipboardData", json, promise);
    }

}
