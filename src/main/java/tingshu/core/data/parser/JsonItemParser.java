package tingshu.core.data.parser;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads one item of a JSON list, and writes it back. */
public interface JsonItemParser<T> {
    T parse(JSONObject jsonObject) throws JSONException;

    JSONObject serialize(T item);
}
