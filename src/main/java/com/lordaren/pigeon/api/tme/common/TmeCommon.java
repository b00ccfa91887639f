/*
 * Exposes thirteen client features to a Hippy script, among them dialogs, quick comments and
 * likes, gift selection and sending, pay popups, mini-program launch, device performance info and
 * view data. Every call takes the same path: the handler for this module's engine id is looked up
 * at call time, and the call is rejected with code -20 when that handler is missing. Otherwise the
 * handler gets the call name, the arguments as JSON text and the script's promise. No state other
 * than the engine id is kept, so the pay-done register and unregister calls do no bookkeeping
 * here.
 */
package com.lordaren.pigeon.api.tme.common;

import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import app.callback.registry.CallbackRegistry;
import evvivo.module.StringPromiseHandler;

/**
 * Evvivo module interface for tme common
 *
 */
@HippyNativeModule(name = "TmeCommon")
public class TmeCommon extends HippyNativeModuleBase {
    /**
     * Read by all thirteen calls; it is what ties this module to one engine's handler.
     */
    public int engineId = -1;

    public TmeCommon(HippyEngineContext context) {
        super(context);
        engineId = context.getEngineId();
    }

    /**
     * Builds a fresh error map each time, with code -20 as a long and a message string, and
     * rejects with it; callers return right after, so the promise is not touched again.
     */
    public final void rejectNotImplemented(Promise promise) {
        HippyMap errMap = new HippyMap();
        errMap.pushLong("code", -20);
        errMap.pushString("message", "not implement yet");
        promise.reject(errMap);
    }

    /**
     * 调用客户端弹窗
     */
    @HippyMethod(name = "callDialog")
    public void callDialog(HippyMap param, final Promise promise) {
        // Looked up on each call, so the result reflects the registry at call time, not at
        // construction.
        StringPromiseHandler callback = CallbackRegistry.getCallback(engineId);
        if (callback == null) {
            rejectNotImplemented(promise);
            return;
        }
        callback.handle("callDialog", param != null ? param.toJSONObject().toString() : "",
                promise);
    }

    /**
     * 快捷评论
     */
    @HippyMethod(name = "commonQuickComment")
    public void commonQuickComment(HippyMap param, final Promise promise) {
        StringPromiseHandler callback = CallbackRegistry.getCallback(engineId);
        if (callback == null) {
            rejectNotImplemented(promise);
            return;
        }
        // Argument example: a map with text "hi" is sent as {"text":"hi"}, and a null map is sent
        // as an empty string.
        callback.handle("commonQuickComment", param != null ? param.toJSONObject().toString() : "",
                promise);
    }

    /**
     * 快捷点赞
     */
    @HippyMethod(name = "commonQuickLike")
    public void commonQuickLike(HippyMap param, final Promise promise) {
        StringPromiseHandler callback = CallbackRegistry.getCallback(engineId);
        if (callback == null) {
            rejectNotImplemented(promise);
            return;
        }
        callback.handle("commonQuickLike", param != null ? param.toJSONObject().toString() : "",
                promise);
    }

    /**
     * get gift panel select user
     */
    @HippyMethod(name = "getClientGiftPanelSelectUser")
    public void getClientGiftPanelSelectUser(HippyMap param, final Promise promise) {
        StringPromiseHandler callback = CallbackRegistry.getCallback(engineId);
        if (callback == null) {
            rejectNotImplemented(promise);
            return;
        }
        // Despite the get prefix, nothing is returned here; any answer reaches the script only if
        // the handler settles the promise.
        callback.handle("getClientGiftPanelSelectUser", param != null ? param.toJSONObject().toString() : "",
                promise);
    }

    /**
     * 获取设备性能信息
     */
    @HippyMethod(name = "getDevicePerformanceInfo")
    public void getDevicePerformanceInfo(HippyMap param, final Promise promise) {
        StringPromiseHandler callback = CallbackRegistry.getCallback(engineId);
        if (callback == null) {
            rejectNotImplemented(promise);
            return;
        }
        callback.handle("getDevicePerformanceInfo", param != null ? param.toJSONObject().toString() : "",
                promise);
    }

    /**
     * 打开微信小程序
     */
    @HippyMethod(name = "openWXMiniProgram")
    public void openWXMiniProgram(HippyMap param, final Promise promise) {
        StringPromiseHandler callback = CallbackRegistry.getCallback(engineId);
        if (callback == null) {
            rejectNotImplemented(promise);
            return;
        }
        // As with every call here, the promise is handed over unsettled on this path, so the
        // handler owns its outcome.
        callback.handle("openWXMiniProgram", param != null ? param.toJSONObject().toString() : "",
                promise);
    }

    /**
     * payDoneEvent
     */
    @HippyMethod(name = "payDoneEvent")
    public void payDoneEvent(HippyMap param, final Promise promise) {
        StringPromiseHandler callback = CallbackRegistry.getCallback(engineId);
        if (callback == null) {
            rejectNotImplemented(promise);
            return;
        }
        // Forwarded like any other call; this module does not emit the event itself.
        callback.handle("payDoneEvent", param != null ? param.toJSONObject().toString() : "",
                promise);
    }

    /**
     * 注册 payDoneEvent
     */
    @HippyMethod(name = "registerpayDoneEvent")
    public void registerpayDoneEvent(HippyMap param, final Promise promise) {
        StringPromiseHandler callback = CallbackRegistry.getCallback(engineId);
        if (callback == null) {
            rejectNotImplemented(promise);
            return;
        }
        // Registering and unregistering are plain forwards with their own names; calling them
        // twice or out of order is not checked here.
        callback.handle("registerpayDoneEvent", param != null ? param.toJSONObject().toString() : "",
                promise);
    }

    /**
     * 调用礼物面板选中接礼用户
     */
    @HippyMethod(name = "selectAcceptGiftUser")
    public void selectAcceptGiftUser(HippyMap param, final Promise promise) {
        StringPromiseHandler callback = CallbackRegistry.getCallback(engineId);
        if (callback == null) {
            rejectNotImplemented(promise);
            return;
        }
        callback.handle("selectAcceptGiftUser", param != null ? param.toJSONObject().toString() : "",
                promise);
    }

    /**
     * 调用发送礼物
     */
    @HippyMethod(name = "sendGift")
    public void sendGift(HippyMap param, final Promise promise) {
        StringPromiseHandler callback = CallbackRegistry.getCallback(engineId);
        if (callback == null) {
            rejectNotImplemented(promise);
            return;
        }
        // The name string passed first is the handler's only way to tell this call from the other
        // twelve.
        callback.handle("sendGift", param != null ? param.toJSONObject().toString() : "",
                promise);
    }

    /**
     * setEvvivoViewData
     */
    @HippyMethod(name = "setEvvivoViewData")
    public void setEvvivoViewData(HippyMap param, final Promise promise) {
        StringPromiseHandler callback = CallbackRegistry.getCallback(engineId);
        if (callback == null) {
            rejectNotImplemented(promise);
            return;
        }
        // The view data travels as JSON text, and its fields are not inspected before forwarding.
        callback.handle("setEvvivoViewData", param != null ? param.toJSONObject().toString() : "",
                promise);
    }

    /**
     * 调用客户端支付弹窗
     */
    @HippyMethod(name = "showPayPopup")
    public void showPayPopup(HippyMap param, final Promise promise) {
        StringPromiseHandler callback = CallbackRegistry.getCallback(engineId);
        if (callback == null) {
            rejectNotImplemented(promise);
            return;
        }
        callback.handle("showPayPopup", param != null ? param.toJSONObject().toString() : "",
                promise);
    }

    /**
     * 注销 payDoneEvent
     */
    @HippyMethod(name = "unregisterpayDoneEvent")
    public void unregisterpayDoneEvent(HippyMap param, final Promise promise) {
        StringPromiseHandler callback = CallbackRegistry.getCallback(engineId);
        if (callback == null) {
            rejectNotImplemented(promise);
            return;
        }
        // Unregistering without a prior register is forwarded unchanged, since no registration
        // state exists in this class.
        callback.handle("unregisterpayDoneEvent", param != null ? param.toJSONObject().toString() : "",
                promise);
    }

}
