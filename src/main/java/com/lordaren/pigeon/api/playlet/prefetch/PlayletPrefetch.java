/*
 * Lets a Hippy script ask the host for prefetched data through one call. The call is passed on as
 * a name, JSON argument text and promise to the string handler registered for the engine.
 */
package com.lordaren.pigeon.api.playlet.prefetch;

import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import app.callback.registry.CallbackRegistry;
import evvivo.module.StringPromiseHandler;

/**
 * Evvivo module interface for playlet prefetch
 *
 */
@HippyNativeModule(name = "PlayletPrefetchApi")
public class PlayletPrefetch extends HippyNativeModuleBase {
    public int engineId = -1;

    public PlayletPrefetch(HippyEngineContext context) {
        super(context);
        engineId = context.getEngineId();
    }

    /**
     * Shared rejection for a missing handler: a map with code -20 and a message.
     */
    public final void rejectNotImplemented(Promise promise) {
        HippyMap errMap = new HippyMap();
        errMap.pushLong("code", -20);
        errMap.pushString("message", "not implement yet");
        promise.reject(errMap);
    }

    /**
     * 获取预取的数据
     */
    @HippyMethod(name = "getData")
    public void getData(HippyMap param, final Promise promise) {
        // Fetched per call and keyed by this module's engine id; a null result means there is no
        // handler and ends in rejection.
        StringPromiseHandler callback = CallbackRegistry.getCallback(engineId);
        if (callback == null) {
            rejectNotImplemented(promise);
            return;
        }
        callback.handle("getData", param != null ? param.toJSONObject().toString() : "",
                promise);
    }

}
