/*
 * Handles the page action teenModeStatusChanged. onEvent parses the JSON into
 * TeenModeStatusChangedReq, wraps it with a ResultCallback bound to the request's callback field,
 * passes it to the setting proxy and returns that proxy's boolean. Replies follow one scheme: code
 * 0 with the DefaultResponse serialized under data, code -1 with the message on a reported error,
 * and code -60 if serializing fails. Any other action falls through to BridgePlugin.
 */
package com.lordaren.lib_webbridge.api.playlet.setting;

import com.lordaren.lib_webbridge.api.playlet.common.DefaultResponse;

import java.util.HashSet;
import java.util.Set;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

import app.webbridge2.BridgeCallback;
import app.webbridge2.BridgePlugin;
import app.webbridge2.BridgeRequest;
import app.webbridge2.ResultCallback;

import bridgelog.BridgeLogger;

public class PlayletSettingPlugin extends BridgePlugin {
    private static final String TAG = "PlayletSetting";
    public static final String PLAYLETSETTING_ACTION_1 = "teenModeStatusChanged";

    @NotNull
    @Override
    public Set<String> getActionSet() {
        Set<String> sets = new HashSet<>();
        sets.add(PLAYLETSETTING_ACTION_1);
        return sets;
    }

    @Override
    public boolean onEvent(@NotNull String s, @NotNull String json, BridgeCallback bridgeCallback) {
        if (PLAYLETSETTING_ACTION_1.equals(s)) {
            // If the JSON has no teenMode, the field keeps its initializer value of 0.
            TeenModeStatusChangedReq req = getGson().fromJson(json, TeenModeStatusChangedReq.class);
            BridgeRequest<TeenModeStatusChangedReq, DefaultResponse> reqWrap = new BridgeRequest(getBridgeContext(), s, req, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String msg) {
                    JsonObject rtnMap = new JsonObject();
                    // Every error is reported as -1, and the code that the proxy passes is not
                    // forwarded.
                    rtnMap.addProperty("code", -1L);
                    rtnMap.addProperty("msg", msg);
                    bridgeCallback.callback(req.callback, rtnMap.toString());
                }

                @Override
                public void callback(DefaultResponse res) {
                    try {
                        // Round-trips the response through JSON to get a JsonObject that nests
                        // under data.
                        String callStr = getGson().toJson(res);
                        JsonObject resMap = getGson().fromJson(callStr, JsonObject.class);
                        JsonObject rtnMap = new JsonObject();
                        rtnMap.addProperty("code", 0L);
                        rtnMap.add("data", resMap);
                        // The reply goes out on whichever thread the proxy calls callback on,
                        // which can be after onEvent has returned if the proxy keeps reqWrap.
                        bridgeCallback.callback(req.callback, rtnMap.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err" , e);
                        JsonObject rtnMap = new JsonObject();
                        // -60 marks a failure while converting the response to JSON, which is
                        // distinct from the -1 used for errors the proxy reports.
                        rtnMap.addProperty("code", -60L);
                        rtnMap.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(req.callback, rtnMap.toString());
                    }
                }
            });
            return getProxy().getPlayletProxyManager().getSProxyPlayletSettingApi().doActionTeenModeStatusChanged(reqWrap);
        }
        return super.onEvent(s, json, bridgeCallback);
    }
}
