/*
 * Lets the page subscribe to and unsubscribe from onSyncPlayProgress events. getActionSet lists
 * both action names, and onEvent picks the branch by exact name and parses the JSON into the
 * matching type: OnSyncPlayProgressReq to register, DefaultRequest to unregister. It wraps that
 * request with a ResultCallback and returns the VideoRTC proxy's boolean. Both branches reply the
 * same way to the request's callback field: code 0 with the DefaultResponse under data, code -1
 * with the message on a reported error, or code -60 when conversion fails. Unlisted names go to
 * BridgePlugin.
 */
package com.lordaren.lib_webbridge.api.playlet.video;

import com.lordaren.lib_webbridge.api.playlet.common.DefaultRequest;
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

public class VideoRTCPlugin extends BridgePlugin {
    private static final String TAG = "VideoRTC";
    /**
     * Subscribe action; VideoRTCProxyDefault's handler for it registers the onSyncPlayProgress
     * event name with the context's event registry.
     */
    public static final String VIDEORTC_ACTION_1 = "registeronSyncPlayProgress";
    /**
     * Unsubscribe counterpart; its branch parses into a DefaultRequest rather than
     * OnSyncPlayProgressReq.
     */
    public static final String VIDEORTC_ACTION_2 = "unregisteronSyncPlayProgress";

    @NotNull
    @Override
    public Set<String> getActionSet() {
        Set<String> sets = new HashSet<>();
        sets.add(VIDEORTC_ACTION_1);
        sets.add(VIDEORTC_ACTION_2);
        return sets;
    }

    @Override
    public boolean onEvent(@NotNull String s, @NotNull String json, BridgeCallback bridgeCallback) {
        if (VIDEORTC_ACTION_1.equals(s)) {
            // Each branch declares its own req, so each callback replies to the callback field
            // parsed for that call.
            OnSyncPlayProgressReq req = getGson().fromJson(json, OnSyncPlayProgressReq.class);
            BridgeRequest<OnSyncPlayProgressReq, DefaultResponse> reqWrap = new BridgeRequest(getBridgeContext(), s, req, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String msg) {
                    JsonObject rtnMap = new JsonObject();
                    // The code passed by the proxy is not forwarded, so the page sees -1 for any
                    // reported error.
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
                        // With VideoRTCProxyDefault this runs before
                        // doActionRegisteronSyncPlayProgress returns true, so the page gets its
                        // reply before onEvent finishes.
                        bridgeCallback.callback(req.callback, rtnMap.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err" , e);
                        JsonObject rtnMap = new JsonObject();
                        rtnMap.addProperty("code", -60L);
                        rtnMap.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(req.callback, rtnMap.toString());
                    }
                }
            });
            return getProxy().getPlayletProxyManager().getSProxyVideoRTC().doActionRegisteronSyncPlayProgress(reqWrap);
        } else if (VIDEORTC_ACTION_2.equals(s)) {
            DefaultRequest req = getGson().fromJson(json, DefaultRequest.class);
            BridgeRequest<DefaultRequest, DefaultResponse> reqWrap = new BridgeRequest(getBridgeContext(), s, req, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String msg) {
                    JsonObject rtnMap = new JsonObject();
                    rtnMap.addProperty("code", -1L);
                    rtnMap.addProperty("msg", msg);
                    bridgeCallback.callback(req.callback, rtnMap.toString());
                }

                @Override
                public void callback(DefaultResponse res) {
                    try {
                        // This is the same conversion as the register branch: a null response
                        // serializes to "null" and ends up as JsonNull, giving
                        // {"code":0,"data":null}.
                        String callStr = getGson().toJson(res);
                        JsonObject resMap = getGson().fromJson(callStr, JsonObject.class);
                        JsonObject rtnMap = new JsonObject();
                        rtnMap.addProperty("code", 0L);
                        rtnMap.add("data", resMap);
                        bridgeCallback.callback(req.callback, rtnMap.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err" , e);
                        JsonObject rtnMap = new JsonObject();
                        rtnMap.addProperty("code", -60L);
                        rtnMap.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(req.callback, rtnMap.toString());
                    }
                }
            });
            // Returns the proxy's result; VideoRTCProxyDefault returns true after replying.
            return getProxy().getPlayletProxyManager().getSProxyVideoRTC().doActionUnregisteronSyncPlayProgress(reqWrap);
        }
        return super.onEvent(s, json, bridgeCallback);
    }
}
