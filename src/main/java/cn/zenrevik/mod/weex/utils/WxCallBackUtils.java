package cn.zenrevik.mod.weex.utils;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

/** The answers that the weex modules give a page's callbacks, and the page's life events. */
public final class WxCallBackUtils {
    private WxCallBackUtils() {
    }

    /** Tells the callback, once, that the call succeeded (status 0). */
    public static void callBackCallSuccessOneTime(JSCallback callback) {
        if (callback != null) {
            callback.invoke(WxDataUtil.buildNormalSuccessJsJson());
        }
    }

    /** Tells the callback, once, that a page was opened, with data as the answer's data. */
    public static void openCallBackOneTime(JSCallback callback, String data) {
        if (callback != null) {
            callback.invoke(WxDataUtil.buildNormalBackJsStr(0, "", data));
        }
    }

    /** Fires a life event of the page (viewWillDisappear, ...) to its global listeners, with data. */
    public static void globalLifeCallBack(WXSDKInstance instance, String event, String data) {
        if (instance == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("data", data);
        params.put("bundleUrl", instance.getBundleUrl());
        instance.fireGlobalEventCallback(event, params);
    }
}
