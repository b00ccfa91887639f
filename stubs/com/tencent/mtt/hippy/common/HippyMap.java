// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.common;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The map a page and native code exchange: string keys, values that are strings, numbers,
 * booleans, null, HippyMap or HippyArray. A value that is missing (or of another type) reads as
 * null, 0 or false.
 */
public class HippyMap {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public Object get(String key) {
        return values.get(key);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public Object remove(String key) {
        return values.remove(key);
    }

    public int size() {
        return values.size();
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    public void clear() {
        values.clear();
    }

    public String getString(String key) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : null;
    }

    public int getInt(String key) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public long getLong(String key) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    public double getDouble(String key) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : 0d;
    }

    public boolean getBoolean(String key) {
        Object v = values.get(key);
        return v instanceof Boolean && (Boolean) v;
    }

    public HippyMap getMap(String key) {
        Object v = values.get(key);
        return v instanceof HippyMap ? (HippyMap) v : null;
    }

    public HippyArray getArray(String key) {
        Object v = values.get(key);
        return v instanceof HippyArray ? (HippyArray) v : null;
    }

    public void pushString(String key, String value) {
        values.put(key, value);
    }

    public void pushInt(String key, int value) {
        values.put(key, value);
    }

    public void pushLong(String key, long value) {
        values.put(key, value);
    }

    public void pushDouble(String key, double value) {
        values.put(key, value);
    }

    public void pushBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void pushMap(String key, HippyMap value) {
        values.put(key, value);
    }

    public void pushArray(String key, HippyArray value) {
        values.put(key, value);
    }

    /** Copies every entry of `other` into this map (a null map adds nothing). */
    public void pushAll(HippyMap other) {
        if (other != null) {
            values.putAll(other.values);
        }
    }

    /** Copies a JSON object's entries in; nested objects and arrays become maps and arrays. */
    public void pushJSONObject(JSONObject json) {
        if (json == null) {
            return;
        }
        java.util.Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, fromJson(json.opt(key)));
        }
    }

    static Object fromJson(Object value) {
        if (value instanceof JSONObject) {
            HippyMap map = new HippyMap();
            map.pushJSONObject((JSONObject) value);
            return map;
        }
        if (value instanceof org.json.JSONArray) {
            org.json.JSONArray json = (org.json.JSONArray) value;
            HippyArray array = new HippyArray();
            for (int i = 0; i < json.length(); i++) {
                array.pushObject(fromJson(json.opt(i)));
            }
            return array;
        }
        return value == JSONObject.NULL ? null : value;
    }

    /** The map as JSON, nested maps and arrays included. */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                json.put(e.getKey(), toJson(e.getValue()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    static Object toJson(Object value) {
        if (value instanceof HippyMap) {
            return ((HippyMap) value).toJSONObject();
        }
        if (value instanceof HippyArray) {
            return ((HippyArray) value).toJSONArray();
        }
        return value == null ? JSONObject.NULL : value;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
