package lib.json.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** JSON text read through fastjson into {@link JsonObjectWrapper}s and beans, and beans written as JSON. */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** The JSON object written in text; null for empty text. Malformed text throws. */
    public static JsonObjectWrapper parseObject(String text) {
        JSONObject object = JSON.parseObject(text);
        return object == null ? null : new JsonObjectWrapper(object);
    }

    /** The object of {@code type} that the JSON text describes; null for empty text. Malformed text throws. */
    public static <T> T parseBean(String text, Class<T> type) {
        return JSON.parseObject(text, type);
    }

    /** The bean's public fields and getters as JSON text. */
    public static String toJson(Object bean) {
        return JSON.toJSONString(bean);
    }

    /** The text under key of an org.json object; defaultValue when the object has none (or it is null). */
    public static String getString(org.json.JSONObject object, String key, String defaultValue) {
        if (object == null || object.isNull(key)) {
            return defaultValue;
        }
        return object.optString(key, defaultValue);
    }
}
