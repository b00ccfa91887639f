/*
 * Forwards three profile-related calls from a Hippy script to the host's string handler for the
 * current engine. Every call takes the same steps: fetch the handler by engine id, reject with
 * code -20 if there is none, and otherwise hand over the call name, the arguments as JSON text and
 * the promise. The module holds no state beyond the engine id, so the calls may come in any order.
 */
package com.lordaren.pigeon.api.playlet.person;

import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import app.callback.registry.CallbackRegistry;
import evvivo.module.StringPromiseHandler;

/**
 * Evvivo module interface for person info
 *
 */
@HippyNativeModule(name = "PersonInfoApi")
public class PersonInfo extends HippyNativeModuleBase {
    public int engineId = -1;

    public PersonInfo(HippyEngineContext context) {
        super(context);
        // Every lookup below depends on this id, and all three calls share it.
        engineId = context.getEngineId();
    }

    public final void rejectNotImplemented(Promise promise) {
        HippyMap errMap = new HippyMap();
        errMap.pushLong("code", -20);
        errMap.pushString("message", "not implement yet");
        promise.reject(errMap);
    }

    /**
     * 币值变化事件
     */
    @HippyMethod(name = "PersonCoinChange")
    public void PersonCoinChange(HippyMap param, final Promise promise) {
        // The promise goes to the handler unsettled, so on this path the handler alone decides how
        // the call ends.
        StringPromiseHandler callback = CallbackRegistry.getCallback(engineId);
        if (callback == null) {
            rejectNotImplemented(promise);
            return;
        }
        callback.handle("PersonCoinChange", param != null ? param.toJSONObject().toString() : "",
                promise);
    }

    /**
     * 用户信息更新回调
     */
    @HippyMethod(name = "ProfileUpdatedCallback")
    public void ProfileUpdatedCallback(HippyMap param, final Promise promise) {
        StringPromiseHandler callback = CallbackRegistry.getCallback(engineId);
        if (callback == null) {
            rejectNotImplemented(promise);
            return;
        }
        // The first argument is the only part telling the shared handler which of the three calls
        // this is.
        callback.handle("ProfileUpdatedCallback", param != null ? param.toJSONObject().toString() : "",
                promise);
    }

    /**
     * 用户头像变化事件
     */
    @HippyMethod(name = "UserChangeAvatar")
    public void UserChangeAvatar(HippyMap param, final Promise promise) {
        StringPromiseHandler callback = CallbackRegistry.getCallback(engineId);
        if (callback == null) {
            rejectNotImplemented(promise);
            return;
        }
        callback.handle("UserChangeAvatar", param != null ? param.toJSONObject().toString() : "",
                promise);
    }

}
