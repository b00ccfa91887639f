package cn.zenrevik.tingshu.util;

import org.json.JSONObject;

/** Values read from the server's JSON objects. */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** The text under key; defaultValue when the object has none (or it is null). */
    public static String getString(JSONObject object, String key, String defaultValue) {
        if (object == null || object.isNull(key)) {
            return defaultValue;
        }
        return object.optString(key, defaultValue);
    }
}
