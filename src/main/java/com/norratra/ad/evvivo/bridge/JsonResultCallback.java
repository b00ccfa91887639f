/*
 * Adapts a JSONObject callback to a raw ValueCallback that receives the object's string form; null
 * values are dropped, so the wrapped callback is not called.
 */
package com.norratra.ad.evvivo.bridge;

import android.webkit.ValueCallback;

import org.json.JSONObject;

public final class JsonResultCallback implements ValueCallback<JSONObject> {
    public final ValueCallback callback;

    public JsonResultCallback(ValueCallback callback) {
        this.callback = callback;
    }

    public void onReceiveValue(JSONObject v) {
        if (v != null) {
            this.callback.onReceiveValue(v.toString());
        }
    }
}
