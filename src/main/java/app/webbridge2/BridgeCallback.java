package app.webbridge2;

import org.json.JSONObject;

/**
 * Two result forms: a JSON object, or a command paired with its result string.
 */
public interface BridgeCallback {
    /**
     * 返回json结果
     * @param obj 返回的json结果
     */
    void callback(JSONObject obj);

    /**
     * 返回结果
     * @param cmd 模块command
     * @param result 返回结果
     */
    void callback(String cmd, String result);
}
