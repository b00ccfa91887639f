/*
 * Forwards a call from native code to a Weex module method through WXBridgeManager, addressed by
 * the instance's id, the module name and the method name, with an optional callback array and an
 * options object. The no-argument variant passes null for both.
 */
package cn.zenrevik.mod.weex.utils;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 调用WX_METHOD工具类
 */
public class WxMethodUtils {
    //~~class       调用类型
    //~~method      调用方法
    //~~callback    参数数组
    //~~args        选项
    public static Object callModuleMethod(WXSDKInstance instance, String classzz
            , String methodName, JSONArray callback, JSONObject args) {
        return WXBridgeManager.getInstance()
                .callNativeModule
                        (instance.getInstanceId(), classzz, methodName, callback, args);
    }

    //无参数
    public static Object callModuleMethodNoArgs
    (WXSDKInstance instance, String classzz, String methodName) {
        return callModuleMethod(instance, classzz, methodName, null, null);
    }
}
