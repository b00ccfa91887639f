/*
 * Passes a script's request for the codec mask to the host. The call name, the argument map as
 * JSON text and the promise go to the handler stored for this engine, and a missing handler yields
 * a rejection.
 */
package com.lordaren.pigeon.api.playlet.video;

import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import app.callback.registry.CallbackRegistry;
import evvivo.module.StringPromiseHandler;

/**
 * Evvivo module interface for playlet video
 *
 */
@HippyNativeModule(name = "PlayletVideoApi")
public class PlayletVideo extends HippyNativeModuleBase {
    public int engineId = -1;

    public PlayletVideo(HippyEngineContext context) {
        super(context);
        engineId = context.getEngineId();
    }

    /**
     * Reply used when no handler exists: code -20 plus a message, pushed as a long and a string.
     */
    public final void rejectNotImplemented(Promise promise) {
        HippyMap errMap = new HippyMap();
        errMap.pushLong("code", -20);
        errMap.pushString("message", "not implement yet");
        promise.reject(errMap);
    }

    /**
     * 获取编解码标识
     */
    @HippyMethod(name = "getCodecMask")
    public void getCodecMask(HippyMap param, final Promise promise) {
        StringPromiseHandler callback = CallbackRegistry.getCallback(engineId);
        if (callback == null) {
            rejectNotImplemented(promise);
            return;
        }
        // No result is produced here; whatever value reaches the script comes from the handler
        // through the promise.
        callback.handle("getCodecMask", param != null ? param.toJSONObject().toString() : "",
                promise);
    }

}
