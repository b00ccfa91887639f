package com.lordaren.modular.common.base.util;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.component.utils.LogUtil;

/**
 * JSON puts that log a failure instead of throwing, and the common parameters handed to web pages.
 */
public final class UrlUtils {

    private static final String TAG = "UrlUtils";

    private UrlUtils() {
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            LogUtil.e(TAG, "put " + key + " failed", e);
        }
    }

    public static void safePut(JSONObject json, String key, Object value) {
        put(json, key, value);
    }

    public static void putString(JSONObject json, String key, String value) {
        put(json, key, value);
    }

    public static void putInt(JSONObject json, String key, int value) {
        put(json, key, value);
    }

    /** The device's platform, system version and model. */
    public static JSONObject getCommonParams() {
        JSONObject params = new JSONObject();
        put(params, "platform", "android");
        put(params, "osVersion", Build.VERSION.RELEASE);
        put(params, "model", Build.MODEL);
        return params;
    }
}
