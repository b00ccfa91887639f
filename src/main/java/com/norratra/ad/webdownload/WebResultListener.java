/*
 * Callback receiving a named event with its parameters as a JSONObject.
 */
package com.norratra.ad.webdownload;

import org.json.JSONObject;

public interface WebResultListener {
    void onEvent(String event, JSONObject params);
}
