// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.common;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** The list a page and native code exchange; see HippyMap for the value types. */
public class HippyArray {

    private final List<Object> values = new ArrayList<>();

    public int size() {
        return values.size();
    }

    public Object get(int index) {
        return values.get(index);
    }

    public String getString(int index) {
        Object v = values.get(index);
        return v instanceof String ? (String) v : null;
    }

    public double getDouble(int index) {
        Object v = values.get(index);
        return v instanceof Number ? ((Number) v).doubleValue() : 0d;
    }

    public boolean getBoolean(int index) {
        Object v = values.get(index);
        return v instanceof Boolean && (Boolean) v;
    }

    public HippyMap getMap(int index) {
        Object v = values.get(index);
        return v instanceof HippyMap ? (HippyMap) v : null;
    }

    void pushObject(Object value) {
        values.add(value);
    }

    public void pushString(String value) {
        values.add(value);
    }

    public void pushInt(int value) {
        values.add(value);
    }

    public void pushDouble(double value) {
        values.add(value);
    }

    public void pushLong(long value) {
        values.add(value);
    }

    public void pushBoolean(boolean value) {
        values.add(value);
    }

    public void pushMap(HippyMap value) {
        values.add(value);
    }

    public void pushArray(HippyArray value) {
        values.add(value);
    }

    /** The list as JSON, nested maps and arrays included. */
    public JSONArray toJSONArray() {
        JSONArray json = new JSONArray();
        for (Object v : values) {
            json.put(HippyMap.toJson(v));
        }
        return json;
    }

    @Override
    public String toString() {
        return toJSONArray().toString();
    }
}
