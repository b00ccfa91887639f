/*
 * Builds JSON reply strings with optional code and msg fields, plus two fixed error replies.
 */
package app.util;

import android.text.TextUtils;

import com.tencent.component.utils.LogUtil;

import org.json.JSONObject;

public class JsResponses {
    public static String buildResponse(String code, String msg) {
        JSONObject jsonData = new JSONObject();
        try {
            // Null or empty fields are left out, so buildResponse(null, null) yields "{}". A
            // failure while putting a field is logged, and whatever was added so far is still
            // returned.
            if (!TextUtils.isEmpty(code)) {
                jsonData.put("code", code);
            }
            if (!TextUtils.isEmpty(msg)) {
                jsonData.put("msg", msg);
            }
        } catch (Exception e) {
            LogUtil.e("WebviewCallBackUtil", "getHandleJsResString", e);
        }
        return jsonData.toString();
    }

    public static String errorRequestResponse() {
        return buildResponse("-2", "无法处理请求");
    }

    public static String jsonErrorResponse() {
        return buildResponse("-1", "json转换失败");
    }
}
