package lib.json.parser;

import com.alibaba.fastjson.JSONObject;

/** A parsed JSON object, read field by field (see {@link JsonUtils#parseObject(String)}). */
public class JsonObjectWrapper {
    private final JSONObject object;

    public JsonObjectWrapper(JSONObject object) {
        this.object = object;
    }

    /** The number under key; 0 when it is missing. */
    public int getIntValue(String key) {
        return object.getIntValue(key);
    }

    public String getString(String key) {
        return object.getString(key);
    }

    /** The object under key; null when it is missing. */
    public JsonObjectWrapper getJsonObject(String key) {
        JSONObject child = object.getJSONObject(key);
        return child == null ? null : new JsonObjectWrapper(child);
    }

    public boolean containsKey(String key) {
        return object.containsKey(key);
    }

    /** The value under key as it was parsed; null when it is missing. */
    public Object get(String key) {
        return object.get(key);
    }

    /** The flag under key; null when it is missing. */
    public Boolean getBoolean(String key) {
        return object.getBoolean(key);
    }

    /** The number under key; null when it is missing. */
    public Integer getInteger(String key) {
        return object.getInteger(key);
    }
}
