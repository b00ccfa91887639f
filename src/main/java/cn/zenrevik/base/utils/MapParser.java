package cn.zenrevik.base.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** The account server's answer, one JSON object, as a map of its fields' texts. */
public final class MapParser {
    private MapParser() {
    }

    /** The fields of the object in text; null when text is no JSON object. */
    public static Map<String, String> parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.isNull(key) ? null : json.get(key).toString());
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }
}
