/*
 * Reports changes of the teen-mode setting from a Hippy script to the host by forwarding one call
 * to the per-engine string handler; with no handler, the promise is rejected.
 */
package com.lordaren.pigeon.api.playlet.setting;

import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import app.callback.registry.CallbackRegistry;
import evvivo.module.StringPromiseHandler;

/**
 * Evvivo module interface for playlet setting
 *
 */
@HippyNativeModule(name = "PlayletSettingApi")
public class PlayletSetting extends HippyNativeModuleBase {
    public int engineId = -1;

    /**
     * Takes the id from the context so that each engine's module finds its own handler in the
     * registry.
     */
    public PlayletSetting(HippyEngineContext context) {
        super(context);
        engineId = context.getEngineId();
    }

    public final void rejectNotImplemented(Promise promise) {
        HippyMap errMap = new HippyMap();
        errMap.pushLong("code", -20);
        errMap.pushString("message", "not implement yet");
        promise.reject(errMap);
    }

    /**
     * 青少年模式状态变化
     */
    @HippyMethod(name = "teenModeStatusChanged")
    public void teenModeStatusChanged(HippyMap param, final Promise promise) {
        StringPromiseHandler callback = CallbackRegistry.getCallback(engineId);
        if (callback == null) {
            rejectNotImplemented(promise);
            return;
        }
        // Null arguments are sent as an empty string, so the handler receives either empty text or
        // a JSON object.
        callback.handle("teenModeStatusChanged", param != null ? param.toJSONObject().toString() : "",
                promise);
    }

}
