package tingshu.core.data.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads the JSON array under a key of an object, item by item; a missing array is an empty list. */
public final class JsonListParser {
    private JsonListParser() {
    }

    public static <T> List<T> parseList(JSONObject object, String key, JsonItemParser<T> parser) throws JSONException {
        List<T> list = new ArrayList<>();
        JSONArray array = object.optJSONArray(key);
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(parser.parse(item));
            }
        }
        return list;
    }
}
