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
}
