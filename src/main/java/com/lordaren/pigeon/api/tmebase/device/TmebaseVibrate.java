/*
 * Forwards the two vibration calls exposed to Hippy script code as tmebaseVibrateApi to the
 * StringPromiseHandler registered for this module's engine. Each method looks up the handler by
 * engineId and rejects with the fixed code -20 map if none is registered. Otherwise it passes its
 * own name, the argument map as JSON text and the promise to the handler.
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

@HippyNativeModule(name = "tmebaseVibrateApi")
public class TmebaseVibrate extends HippyNativeModuleBase {

    /**
     * The id selects the handler in CallbackRegistry. It stays -1 only until the constructor
     * assigns the engine's id.
     */
    public int engineId = -1;

    public TmebaseVibrate(HippyEngineContext context) {
        super(context);
        engineId = context.getEngineId();
    }

    // Used when no handler is registered for this engine
    public final void rejectNotImplemented(Promise promise) {
        HippyMap ret = new HippyMap();
        ret.pushLong("code", -20);
        ret.pushString("message", "not implement yet");
        promise.reject(ret);
    }


    /**
     * The two methods differ only in the name string forwarded. The argument map and the promise
     * are treated the same way in both.
     */
    @HippyMethod(name = "tmebaseVibrateApivibrateLong")
    public void tmebaseVibrateApivibrateLong(HippyMap data, Promise promise) {
        StringPromiseHandler handler = CallbackRegistry.getCallback(engineId);
        if (handler == null) {
            rejectNotImplemented(promise);
            return;
        }
        String json = data!=null ? data.toJSONObject().toString() : "";
        handler.handle("tmebaseVibrateApivibrateLong", json, promise);
    }


    @HippyMethod(name = "tmebaseVibrateApivibrateShort")
    public void tmebaseVibrateApivibrateShort(HippyMap data, Promise promise) {
        StringPromiseHandler handler = CallbackRegistry.getCallback(engineId);
        if (handler == null) {
            rejectNotImplemented(promise);
            return;
        }
        // A null argument map becomes an empty string before it reaches the handler.
        String json = data!=null ? data.toJSONObject().toString() : "";
        handler.handle("tmebaseVibrateApivibrateShort", json, promise);
    }

}
