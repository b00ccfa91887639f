/*
 * Bridges a single payment-callback call from a Hippy script to the host. The arguments become a
 * JSON string and go, with the script's promise, to the handler registered for this module's
 * engine.
 */
package com.lordaren.pigeon.api.playlet.pay;

import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import app.callback.registry.CallbackRegistry;
import evvivo.module.StringPromiseHandler;

/**
 * Evvivo module interface for playlet common
 *
 */
@HippyNativeModule(name = "PlayletCommonApi")
public class PlayletCommon extends HippyNativeModuleBase {
    public int engineId = -1;

    public PlayletCommon(HippyEngineContext context) {
        super(context);
        engineId = context.getEngineId();
    }

    /**
     * Settles the promise as rejected with a two-entry map, code -20 and a message, so the call
     * ends in a rejection when nothing can handle it.
     */
    public final void rejectNotImplemented(Promise promise) {
        HippyMap errMap = new HippyMap();
        errMap.pushLong("code", -20);
        errMap.pushString("message", "not implement yet");
        promise.reject(errMap);
    }

    /**
     * 合集支付回调
     */
    @HippyMethod(name = "AlbumPayCallback")
    public void AlbumPayCallback(HippyMap param, final Promise promise) {
        StringPromiseHandler callback = CallbackRegistry.getCallback(engineId);
        if (callback == null) {
            rejectNotImplemented(promise);
            return;
        }
        // A null argument map becomes an empty string rather than text; otherwise, for example, a
        // map with amount 5 arrives as {"amount":5}.
        callback.handle("AlbumPayCallback", param != null ? param.toJSONObject().toString() : "",
                promise);
    }

}
