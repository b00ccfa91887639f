/*
 * Exposes four bundle calls to Hippy script code under the module name tmebaseBundleApi and relays
 * each one to the StringPromiseHandler registered for this module's engine. Every method takes the
 * same path. It looks up the handler by engineId and rejects with a fixed error map if none
 * exists. Otherwise it turns the argument map into JSON text and hands the call name, that text
 * and the promise to the handler. Nothing here resolves a promise, so settling it on success is
 * left to the handler.
 */
package com.lordaren.pigeon.api.tmebase.bundle;

import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import evvivo.module.StringPromiseHandler;
import app.callback.registry.CallbackRegistry;

@HippyNativeModule(name = "tmebaseBundleApi")
public class TmebaseBundle extends HippyNativeModuleBase {
    /**
     * Key into CallbackRegistry. It is -1 only until the constructor copies the engine's id, and
     * because it is public and not final, reassigning it changes which handler every later call
     * reaches.
     */
    public int engineId = -1;

    public TmebaseBundle(HippyEngineContext context) {
        super(context);
        engineId = context.getEngineId();
    }

    // Used when no handler is registered for this engine
    public final void rejectNotImplemented(Promise promise) {
        HippyMap ret = new HippyMap();
        // The rejection map holds exactly two entries: code -20, stored as a long, and this
        // message.
        ret.pushLong("code", -20);
        ret.pushString("message", "not implement yet");
        promise.reject(ret);
    }


    @HippyMethod(name = "tmebaseBundleApideleteBundle")
    public void tmebaseBundleApideleteBundle(HippyMap data, Promise promise) {
        // The handler is fetched on each call rather than stored at construction, so a handler
        // registered after the module is created is still found.
        StringPromiseHandler handler = CallbackRegistry.getCallback(engineId);
        if (handler == null) {
            rejectNotImplemented(promise);
            return;
        }
        // A null argument map becomes an empty string, not "{}", so the handler must accept both
        // empty text and a JSON object's text.
        String json = data!=null ? data.toJSONObject().toString() : "";
        handler.handle("tmebaseBundleApideleteBundle", json, promise);
    }


    @HippyMethod(name = "tmebaseBundleApidownloadBundle")
    public void tmebaseBundleApidownloadBundle(HippyMap data, Promise promise) {
        StringPromiseHandler handler = CallbackRegistry.getCallback(engineId);
        if (handler == null) {
            rejectNotImplemented(promise);
            return;
        }
        String json = data!=null ? data.toJSONObject().toString() : "";
        handler.handle("tmebaseBundleApidownloadBundle", json, promise);
    }


    @HippyMethod(name = "tmebaseBundleApigetAllBundle")
    public void tmebaseBundleApigetAllBundle(HippyMap data, Promise promise) {
        StringPromiseHandler handler = CallbackRegistry.getCallback(engineId);
        if (handler == null) {
            rejectNotImplemented(promise);
            return;
        }
        String json = data!=null ? data.toJSONObject().toString() : "";
        handler.handle("tmebaseBundleApigetAllBundle", json, promise);
    }


    @HippyMethod(name = "tmebaseBundleApisetPackageUrls")
    public void tmebaseBundleApisetPackageUrls(HippyMap data, Promise promise) {
        StringPromiseHandler handler = CallbackRegistry.getCallback(engineId);
        if (handler == null) {
            rejectNotImplemented(promise);
            return;
        }
        String json = data!=null ? data.toJSONObject().toString() : "";
        handler.handle("tmebaseBundleApisetPackageUrls", json, promise);
    }
}
