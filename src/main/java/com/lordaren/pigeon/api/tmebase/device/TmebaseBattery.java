/*
 * Relays the battery-info call from Hippy script code, under the module name tmebaseBatteryApi, to
 * the StringPromiseHandler registered for this module's engine, and rejects with a fixed code -20
 * map when none is registered.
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

@HippyNativeModule(name = "tmebaseBatteryApi")
public class TmebaseBattery extends HippyNativeModuleBase {
    public int engineId = -1;
   
    public TmebaseBattery(HippyEngineContext context) {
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



    @HippyMethod(name = "tmebaseBatteryApigetBatteryInfo")
    public void tmebaseBatteryApigetBatteryInfo(HippyMap data, Promise promise) {
        // The handler is looked up per call by the engine id captured in the constructor. A
        // missing registration ends the call with a rejection, and no handler is reached.
        StringPromiseHandler handler = CallbackRegistry.getCallback(engineId);
        if (handler == null) {
            rejectNotImplemented(promise);
            return;
        }
        // For a null map the handler receives an empty string.
        String json = data!=null ? data.toJSONObject().toString() : "";
        handler.handle("tmebaseBatteryApigetBatteryInfo", json, promise);
    }

}
