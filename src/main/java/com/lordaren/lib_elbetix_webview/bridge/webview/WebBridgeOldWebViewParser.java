/*
 * Turns JS bridge input into Intent extras. parseIntentData fills two Intents from the same JSON
 * args: the first keeps each value's type and also gets the raw args under originalData, while the
 * second stores every value as text. parseIntentFromSchema splits a URL&KEY=VALUE string into
 * string extras and URL-decodes only the keys listed in NEED_DECODE_KEY.
 */
package com.lordaren.lib_elbetix_webview.bridge.webview;

import android.content.Intent;
import android.net.Uri;

import app.common.util.WebLogger;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebBridgeOldWebViewParser {

    /**
     * Keys whose values arrive percent-encoded; decode leaves values of any other key unchanged.
     */
    private static final String[] NEED_DECODE_KEY = {"title", "song_title", "cover", "link", "content", "back_url",
            "back_title", "ktvfrom", "frompage", "new_frompage_str", "mp_appid", "path", "kg_mini_app_link", "songinfolist"

    };

    private static final String TAG = "WebBridgeOldWebViewParser";

    public static final String INTENT_VIEW = "android.intent.action.VIEW";

    /**
     * 内部跳转的flag
     */
    public static final String PARAM_INTERNAL_SCHEME_FLAG = "internal_scheme_flag";
    public static final String PARAM_INTERNAL_SCHEME_FLAG_VALUE = "internal_scheme_flag_value";

    /**
     * Action name in intent.
     */
    public static final String PARAM_ACTION = "action";

    public static final String KTV_FROM = "ktvfrom";

    public static final String PARAM_NEW_FROM_STR = "new_frompage_str";


    /**
     * Decode the key's value.
     */
    public static String decode(String key, String value) {
        // For a listed key such as title, a%20b becomes "a b"; for any other key the value is
        // returned as given.
        String result = value;
        if (needDecode(key)) {
            result = Uri.decode(value);
        }
        return result;
    }

    /**
     * Judge the key is encode or not.
     */
    private static boolean needDecode(String key) {
        // Exact, case-sensitive match against the list; a null key yields false.
        for (String needKey : NEED_DECODE_KEY) {
            if (needKey.equals(key)) {
                return true;
            }
        }
        return false;
    }


    /**
     * bridge JS 调用Native 之后 核心的 解析 JS 网页 传参
     * @param url 网页 url
     * @param method action
     * @param args 固定 JSONObject的 内容
     */
    public static void parseIntentData(String url, String method, String args, Intent intent, Intent mInnerIntent) {

        intent.setAction(WebBridgeOldWebViewParser.INTENT_VIEW);
        mInnerIntent.setAction(INTENT_VIEW);

        /**
         * set flag
         */
        if (intent.getStringExtra(WebBridgeOldWebViewParser.PARAM_INTERNAL_SCHEME_FLAG) == null) {
            // Both Intents get the flag only when the first one lacks it; fromJsBridge passes new
            // Intents, so there the flag is always added.
            intent.putExtra(WebBridgeOldWebViewParser.PARAM_INTERNAL_SCHEME_FLAG, WebBridgeOldWebViewParser.PARAM_INTERNAL_SCHEME_FLAG_VALUE);
            mInnerIntent.putExtra(WebBridgeOldWebViewParser.PARAM_INTERNAL_SCHEME_FLAG, WebBridgeOldWebViewParser.PARAM_INTERNAL_SCHEME_FLAG_VALUE);
        }

        // The JS method name becomes the action extra that WebBridgeOldWebViewDispatcher reads.
        intent.putExtra(WebBridgeOldWebViewParser.PARAM_ACTION, method);
        mInnerIntent.putExtra(WebBridgeOldWebViewParser.PARAM_ACTION, method);


        try {

            // An unparsable args string throws here; the exception is logged, entries copied
            // before a failure remain, and originalData is still added below.
            JSONObject jObj = new JSONObject(args);

            Iterator<String> keys = jObj.keys();

            while (keys.hasNext()) {

                String key = keys.next();

                // Each value is copied by its runtime type, typed into the first Intent and as
                // text into the second, so {"id":5} yields int 5 and string "5"; values of other
                // types, such as JSONObject.NULL, are skipped.
                if (jObj.get(key) instanceof String) {
                    String urlValue = (String) jObj.get(key);
                    intent.putExtra(key, urlValue);
                    mInnerIntent.putExtra(key, urlValue);
                } else if (jObj.get(key) instanceof Integer) {
                    int intValue = (Integer) jObj.get(key);
                    intent.putExtra(key, intValue);
                    mInnerIntent.putExtra(key, Integer.toString(intValue));
                } else if (jObj.get(key) instanceof Long) {
                    long longValue = (Long) jObj.get(key);
                    intent.putExtra(key, longValue);
                    mInnerIntent.putExtra(key, Long.toString(longValue));
                } else if (jObj.get(key) instanceof Double) {
                    double doubleValue = (Double) jObj.get(key);
                    intent.putExtra(key, doubleValue);
                    mInnerIntent.putExtra(key, Double.toString(doubleValue));
                } else if (jObj.get(key) instanceof Float) {
                    Float floatValue = (Float) jObj.get(key);
                    intent.putExtra(key, floatValue);
                    mInnerIntent.putExtra(key, Float.toString(floatValue.floatValue()));
                } else if (jObj.get(key) instanceof Boolean) {
                    Boolean booleanValue = (Boolean) jObj.get(key);
                    intent.putExtra(key, booleanValue);
                    mInnerIntent.putExtra(key, Boolean.toString(booleanValue.booleanValue()));
                } else if (jObj.get(key) instanceof JSONObject) {
                    // Nested objects and arrays go into both Intents as their JSON text.
                    JSONObject JSONObjectValue = (JSONObject) jObj.get(key);
                    intent.putExtra(key, JSONObjectValue.toString());
                    mInnerIntent.putExtra(key, JSONObjectValue.toString());
                } else if (jObj.get(key) instanceof JSONArray) {
                    intent.putExtra(key, jObj.getJSONArray(key).toString());
                    mInnerIntent.putExtra(key, jObj.getJSONArray(key).toString());
                }
            }
        } catch (Exception e) {
            WebLogger.error(TAG, "exception occurred",e);
        }

        // add originalData parameter, new bridge need check this.
        intent.putExtra("originalData", args);
    }


    /**
     * parager intent by schema.
     *
     * @param schemaStr 压缩的schema Str
     * @return broardcast Intent
     */
    public static Intent parseIntentFromSchema(String schemaStr) {
        Intent intent = new Intent();
        parseIntentFromSchema(schemaStr, intent);
        intent.setAction(INTENT_VIEW);
        return intent;
    }


    /**
     * parager intent by schema.
     *
     * @param schemaStr deeplink原生 str, schemaStr是一串拼接 URL&KEY=VALUE 字符串
     * @param intent    broardcast Intent
     */
    public static void parseIntentFromSchema(String schemaStr, Intent intent) {
        // schemaStr must not be null, since it is split without a check.
        if (intent == null) {
            return;
        }
        // Pairs are split on & and then on =; a pair without exactly one = (a=b=c, or a bare flag)
        // is dropped, so a=1&title=x%20y gives extras a=1 and title="x y".
        String[] params = schemaStr.split("&");
        for (String param : params) {
            String[] kv = param.split("=");
            if (kv.length == 2) {
                intent.putExtra(kv[0], WebBridgeOldWebViewParser.decode(kv[0], kv[1]));
            }
        }
    }

}
