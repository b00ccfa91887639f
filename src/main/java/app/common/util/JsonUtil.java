/*
 * Parses a string into a JSONObject and returns null instead of throwing when parsing fails.
 */
package app.common.util;

import org.json.JSONObject;

public class JsonUtil {

    public static JSONObject parseJsonObject(String content) {
        try {
            return new JSONObject(content);
        } catch (Throwable ignored) {
            //parse json error
        }
        return null;
    }
}
