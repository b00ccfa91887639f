package lib.json.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** JSON text read through fastjson into {@link JsonObjectWrapper}s. */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** The JSON object written in text; null for empty text. Malformed text throws. */
    public static JsonObjectWrapper parseObject(String text) {
        JSONObject object = JSON.parseObject(text);
        return object == null ? null : new JsonObjectWrapper(object);
    }
}
