/*
 * Relays seven screen calls from Hippy script code, under the module name tmebaseScreenApi, to the
 * StringPromiseHandler registered for this module's engine. These include separate register and
 * unregister entries for orientation change. Each method runs the same three steps. It looks up
 * the handler by engineId and rejects with the fixed code -20 map when none is registered.
 * Otherwise it sends its own call name, the argument map as JSON text and the promise. The module
 * keeps no state besides the engine id, so it records nothing about which register or unregister
 * calls were made, and each call is forwarded on its own.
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

@HippyNativeModule(name = "tmebaseScreenApi")
public class TmebaseScreen extends HippyNativeModuleBase {
    /**
     * The id is set from the context in the constructor and is -1 only before that assignment.
     */
    public int engineId = -1;

    public TmebaseScreen(HippyEngineContext context) {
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



    @HippyMethod(name = "registertmebaseScreenApionDeviceOrientationChange")
    public void registertmebaseScreenApionDeviceOrientationChange(HippyMap data, Promise promise) {
        // Registration is forwarded like any other call. The handler gets the name carrying the
        // register prefix and decides what it means.
        StringPromiseHandler handler = CallbackRegistry.getCallback(engineId);
        if (handler == null) {
            rejectNotImplemented(promise);
            return;
        }
        String json = data!=null ? data.toJSONObject().toString() : "";
        handler.handle("registertmebaseScreenApionDeviceOrientationChange", json, promise);
    }


    @HippyMethod(name = "tmebaseScreenApigetScreenBrightness")
    public void tmebaseScreenApigetScreenBrightness(HippyMap data, Promise promise) {
        StringPromiseHandler handler = CallbackRegistry.getCallback(engineId);
        if (handler == null) {
            rejectNotImplemented(promise);
            return;
        }
        String json = data!=null ? data.toJSONObject().toString() : "";
        handler.handle("tmebaseScreenApigetScreenBrightness", json, promise);
    }


    /**
     * The name shares the orientation-change suffix with the register and unregister methods but
     * has no prefix, so the handler receives a distinct string and can treat the three calls
     * separately.
     */
    @HippyMethod(name = "tmebaseScreenApionDeviceOrientationChange")
    public void tmebaseScreenApionDeviceOrientationChange(HippyMap data, Promise promise) {
        StringPromiseHandler handler = CallbackRegistry.getCallback(engineId);
        if (handler == null) {
            rejectNotImplemented(promise);
            return;
        }
        String json = data!=null ? data.toJSONObject().toString() : "";
        handler.handle("tmebaseScreenApionDeviceOrientationChange", json, promise);
    }


    @HippyMethod(name = "tmebaseScreenApisetDeviceOrientation")
    public void tmebaseScreenApisetDeviceOrientation(HippyMap data, Promise promise) {
        StringPromiseHandler handler = CallbackRegistry.getCallback(engineId);
        if (handler == null) {
            rejectNotImplemented(promise);
            return;
        }
        String json = data!=null ? data.toJSONObject().toString() : "";
        handler.handle("tmebaseScreenApisetDeviceOrientation", json, promise);
    }


    @HippyMethod(name = "tmebaseScreenApisetKeepScreenOn")
    public void tmebaseScreenApisetKeepScreenOn(HippyMap data, Promise promise) {
        StringPromiseHandler handler = CallbackRegistry.getCallback(engineId);
        if (handler == null) {
            rejectNotImplemented(promise);
            return;
        }
        // Null data yields an empty string, so a handler expecting a JSON object must cope with
        // that case.
        String json = data!=null ? data.toJSONObject().toString() : "";
        handler.handle("tmebaseScreenApisetKeepScreenOn", json, promise);
    }


    @HippyMethod(name = "tmebaseScreenApisetScreenBrightness")
    public void tmebaseScreenApisetScreenBrightness(HippyMap data, Promise promise) {
        StringPromiseHandler handler = CallbackRegistry.getCallback(engineId);
        if (handler == null) {
            rejectNotImplemented(promise);
            return;
        }
        String json = data!=null ? data.toJSONObject().toString() : "";
        handler.handle("tmebaseScreenApisetScreenBrightness", json, promise);
    }


    /**
     * An unregister without an earlier register still reaches the handler unchanged, because
     * nothing here checks the order of the two calls.
     */
    @HippyMethod(name = "unregistertmebaseScreenApionDeviceOrientationChange")
    public void unregistertmebaseScreenApionDeviceOrientationChange(HippyMap data, Promise promise) {
        StringPromiseHandler handler = CallbackRegistry.getCallback(engineId);
        if (handler == null) {
            rejectNotImplemented(promise);
            return;
        }
        String json = data!=null ? data.toJSONObject().toString() : "";
        handler.handle("unregistertmebaseScreenApionDeviceOrientationChange", json, promise);
    }

}
