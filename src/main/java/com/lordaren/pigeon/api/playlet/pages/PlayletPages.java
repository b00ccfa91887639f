/*
 * Exposes one native call to scripts running in a Hippy engine. The call's arguments are flattened
 * to a JSON string and passed to the string handler that the callback registry holds for that
 * engine; with no handler, the call fails with a fixed error.
 */
package com.lordaren.pigeon.api.playlet.pages;

import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import app.callback.registry.CallbackRegistry;
import evvivo.module.StringPromiseHandler;

/**
 * Evvivo module interface for playlet pages
 *
 */
@HippyNativeModule(name = "PlayletPagesApi")
public class PlayletPages extends HippyNativeModuleBase {
    /**
     * Filled from the context in the constructor, so the -1 start value is only seen before that
     * runs.
     */
    public int engineId = -1;

    public PlayletPages(HippyEngineContext context) {
        super(context);
        engineId = context.getEngineId();
    }

    /**
     * Rejects with a fresh map holding code -20 and a message, the reply used whenever no handler
     * exists.
     */
    public final void rejectNotImplemented(Promise promise) {
        HippyMap errMap = new HippyMap();
        errMap.pushLong("code", -20);
        errMap.pushString("message", "not implement yet");
        promise.reject(errMap);
    }

    /**
     * 跳转树洞并支持json参数
     */
    @HippyMethod(name = "jumpToSupportTreehole")
    public void jumpToSupportTreehole(HippyMap param, final Promise promise) {
        // Looked up on every call rather than cached, so the result reflects the registry at call
        // time, not at construction.
        StringPromiseHandler callback = CallbackRegistry.getCallback(engineId);
        if (callback == null) {
            rejectNotImplemented(promise);
            return;
        }
        callback.handle("jumpToSupportTreehole", param != null ? param.toJSONObject().toString() : "",
                promise);
    }

}
