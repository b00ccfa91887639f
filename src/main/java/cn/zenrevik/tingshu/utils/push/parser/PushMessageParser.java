package cn.zenrevik.tingshu.utils.push.parser;

import android.text.TextUtils;

import cn.zenrevik.tingshu.utils.push.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a push message's body: {"body": {"title", "text"}, "extra": {...}}. Of "extra" the fields
 * that the entry screen reads (type, info, psrc, title, url, push_scheme) are kept when not empty,
 * as {@code PushRouteActivity} keeps them.
 */
public final class PushMessageParser {
    private static final String[] EXTRA_KEYS = {"type", "info", "psrc", "title", "url", "push_scheme"};

    private PushMessageParser() {
    }

    /** The message, or null when the body is missing or not JSON. */
    public static PushMessage parse(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(message);
            PushMessage push = new PushMessage();
            JSONObject body = json.optJSONObject("body");
            if (body != null) {
                push.title = body.optString("title");
                push.text = body.optString("text");
            }
            JSONObject extra = json.optJSONObject("extra");
            if (extra != null) {
                for (String key : EXTRA_KEYS) {
                    String value = extra.optString(key);
                    if (!TextUtils.isEmpty(value)) {
                        push.extras.putString(key, value);
                    }
                }
            }
            return push;
        } catch (JSONException e) {
            return null;
        }
    }
}
