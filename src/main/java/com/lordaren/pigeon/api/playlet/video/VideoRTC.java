/*
 * Relays play-progress syncing between a Hippy script and the host. Three calls share one path:
 * look up the string handler for this engine, reject with code -20 if there is none, and otherwise
 * forward the call name, the arguments as JSON and the promise. The register and unregister calls
 * are forwarded exactly like the plain sync call. The module keeps no listener list, so any
 * pairing between them is left to the handler.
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
 * Evvivo module interface for video rtc
 *
 */
@HippyNativeModule(name = "VideoRTC")
public class VideoRTC extends HippyNativeModuleBase {
    /**
     * Set once in the constructor; all three calls read it for their lookup.
     */
    public int engineId = -1;

    public VideoRTC(HippyEngineContext context) {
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
     * 同步播放进度
     */
    @HippyMethod(name = "onSyncPlayProgress")
    public void onSyncPlayProgress(HippyMap param, final Promise promise) {
        StringPromiseHandler callback = CallbackRegistry.getCallback(engineId);
        if (callback == null) {
            rejectNotImplemented(promise);
            return;
        }
        callback.handle("onSyncPlayProgress", param != null ? param.toJSONObject().toString() : "",
                promise);
    }

    /**
     * Exposed under a name that differs from the plain sync call only by its prefix; the handler
     * tells the two apart by that string.
     */
    @HippyMethod(name = "registeronSyncPlayProgress")
    public void registeronSyncPlayProgress(HippyMap param, final Promise promise) {
        StringPromiseHandler callback = CallbackRegistry.getCallback(engineId);
        if (callback == null) {
            rejectNotImplemented(promise);
            return;
        }
        callback.handle("registeronSyncPlayProgress", param != null ? param.toJSONObject().toString() : "",
                promise);
    }

    @HippyMethod(name = "unregisteronSyncPlayProgress")
    public void unregisteronSyncPlayProgress(HippyMap param, final Promise promise) {
        StringPromiseHandler callback = CallbackRegistry.getCallback(engineId);
        if (callback == null) {
            rejectNotImplemented(promise);
            return;
        }
        // Unregistering is not checked against any earlier register call, since this class keeps
        // no record of registrations.
        callback.handle("unregisteronSyncPlayProgress", param != null ? param.toJSONObject().toString() : "",
                promise);
    }

}
