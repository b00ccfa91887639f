/*
 * A bridge plugin that serves two web actions, registering and unregistering a window-resize
 * handler. onEvent parses the JSON request with Gson into a typed request. It wraps that request
 * in a BridgeRequest whose ResultCallback turns the outcome into a JSON reply for the page's
 * callback id, and passes it to the tmebase window API proxy. The proxy's boolean is what onEvent
 * returns. Any other action goes to the base plugin.
 */
package com.lordaren.lib_webbridge.api.tmebase.ui;

import com.lordaren.lib_webbridge.api.tmebase.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tmebase.common.DefaultResponse;

import java.util.HashSet;
import java.util.Set;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

import app.webbridge2.BridgeCallback;
import app.webbridge2.BridgePlugin;
import app.webbridge2.BridgeRequest;
import app.webbridge2.ResultCallback;

import bridgelog.BridgeLogger;

public class TmebaseWindowPlugin extends BridgePlugin {

    //action常量
    private static final String TAG = "tmebaseWindow";
    /**
     * These exact strings are what the web side must send, and getActionSet advertises both.
     */
    public static final String TMEBASEWINDOW_ACTION_1 = "registertmebaseWindowApionWindowResize";
    public static final String TMEBASEWINDOW_ACTION_2 = "unregistertmebaseWindowApionWindowResize";

    @NotNull
    @Override
    public Set<String> getActionSet() {
        // A new set is built on each call, so callers may change it without affecting the plugin.
        Set<String> actionList = new HashSet<>();
        actionList.add(TMEBASEWINDOW_ACTION_1);
        actionList.add(TMEBASEWINDOW_ACTION_2);
        return actionList;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onEvent(@NotNull final String action, @NotNull final String jsonReq, final BridgeCallback bridgeCallback) {
        // The register path parses the request as OnWindowResizeReq, whose callback field names
        // the page function that gets the reply.
        if (TMEBASEWINDOW_ACTION_1.equals(action)) {
            final OnWindowResizeReq reqJson = getGson().fromJson(jsonReq,
                OnWindowResizeReq.class);
            // The raw BridgeRequest constructor is what the unchecked suppression on onEvent
            // covers.
            BridgeRequest<OnWindowResizeReq, DefaultResponse> bridgeRequest = new BridgeRequest(
                getBridgeContext(), action, reqJson, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int errCode, String errMsg) {
                    JsonObject map = new JsonObject();
                    // The numeric errCode is not passed on. For example, callbackErr(5, "busy")
                    // sends {"code":-1,"msg":"busy"}.
                    map.addProperty("code", -1L);
                    map.addProperty("msg", errMsg);
                    bridgeCallback.callback(reqJson.callback, map.toString());
                }

                @Override
                public void callback(DefaultResponse result) {
                    try {
                        // This round-trips through JSON to turn the typed response into a
                        // JsonObject, so it can be nested under "data".
                        JsonObject configMap = getGson().fromJson(getGson().toJson(result), JsonObject.class);
                        JsonObject callbackParams = new JsonObject();
                        // A successful reply looks like {"code":0,"data":{...}}, where data holds
                        // the response fields as Gson serialises them.
                        callbackParams.addProperty("code", 0L);
                        callbackParams.add("data", configMap);
                        bridgeCallback.callback(reqJson.callback, callbackParams.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject callbackParams = new JsonObject();
                        callbackParams.addProperty("code", -60L);
                        callbackParams.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(reqJson.callback, callbackParams.toString());
                    }
                }
            });
            // Control now passes to the proxy's register handler, and its return value tells the
            // bridge whether the action was handled.
            return getProxy().getTmebaseProxyManager().getSProxyTmebaseWindowApi().doActionRegistertmebaseWindowApionWindowResize(bridgeRequest);
        }
        // The unregister path mirrors the register path but parses a plain DefaultRequest, since
        // it carries only a callback id.
        if (TMEBASEWINDOW_ACTION_2.equals(action)) {
            final DefaultRequest reqJson = getGson().fromJson(jsonReq,
                DefaultRequest.class);
            BridgeRequest<DefaultRequest, DefaultResponse> bridgeRequest = new BridgeRequest(
                getBridgeContext(), action, reqJson, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int errCode, String errMsg) {
                    JsonObject map = new JsonObject();
                    map.addProperty("code", -1L);
                    map.addProperty("msg", errMsg);
                    bridgeCallback.callback(reqJson.callback, map.toString());
                }

                @Override
                public void callback(DefaultResponse result) {
                    try {
                        JsonObject configMap = getGson().fromJson(getGson().toJson(result), JsonObject.class);
                        JsonObject callbackParams = new JsonObject();
                        callbackParams.addProperty("code", 0L);
                        callbackParams.add("data", configMap);
                        bridgeCallback.callback(reqJson.callback, callbackParams.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject callbackParams = new JsonObject();
                        callbackParams.addProperty("code", -60L);
                        callbackParams.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(reqJson.callback, callbackParams.toString());
                    }
                }
            });
            // The proxy's unregister handler decides the result here, and the same reply formats
            // apply.
            return getProxy().getTmebaseProxyManager().getSProxyTmebaseWindowApi().doActionUnregistertmebaseWindowApionWindowResize(bridgeRequest);
        }
        // Actions not matched above are left to BridgePlugin's own handling.
        return super.onEvent(action, jsonReq, bridgeCallback);
    }

}
