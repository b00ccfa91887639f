/*
 * Bridges four system-information actions from a web page to a native system API proxy.
 * getActionSet advertises the four action names. onEvent matches the incoming name, parses the
 * JSON params into a DefaultRequest and wraps it in a BridgeRequest. That request's ResultCallback
 * turns the proxy's answer into a JSON envelope and sends it back through bridgeCallback,
 * addressed by the request's callback field. Every branch follows the same order: parse, build the
 * callback, then hand the request to the proxy and return its boolean; names outside the set fall
 * through to the superclass.
 */
package com.lordaren.lib_webbridge.api.tmebase.base;

import com.lordaren.lib_webbridge.api.tmebase.common.DefaultRequest;

import java.util.HashSet;
import java.util.Set;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

import app.webbridge2.BridgeCallback;
import app.webbridge2.BridgePlugin;
import app.webbridge2.BridgeRequest;
import app.webbridge2.ResultCallback;

import bridgelog.BridgeLogger;

public class TmebaseSystemPlugin extends BridgePlugin {
    /**
     * Log tag, used only when turning a proxy response into JSON fails.
     */
    private static final String TAG = "tmebaseSystem";

    /**
     * Action names the page sends; onEvent compares them with equals, so a name must match
     * exactly, case included.
     */
    public static final String TMEBASESYSTEM_ACTION_1 = "tmebaseSystemApigetSystemInfo";
    public static final String TMEBASESYSTEM_ACTION_2 = "tmebaseSystemApigetDeviceInfo";
    public static final String TMEBASESYSTEM_ACTION_3 = "tmebaseSystemApigetAppBaseInfo";
    public static final String TMEBASESYSTEM_ACTION_4 = "tmebaseSystemApigetSystemSetting";

    public TmebaseSystemPlugin() {}

    @Override
    @NotNull
    public Set<String> getActionSet() {
        // A new set is built on each call, so a caller that changes it does not affect later
        // calls; the four names are distinct, so it always holds four entries.
        Set<String> actionSet = new HashSet<>();
        actionSet.add(TMEBASESYSTEM_ACTION_1);
        actionSet.add(TMEBASESYSTEM_ACTION_2);
        actionSet.add(TMEBASESYSTEM_ACTION_3);
        actionSet.add(TMEBASESYSTEM_ACTION_4);
        return actionSet;
    }

    /**
     * Checks the names in the order the constants are declared; any other name is passed to
     * BridgePlugin.onEvent with the same three arguments.
     */
    @Override
    public boolean onEvent(@NotNull final String action, @NotNull String params, final BridgeCallback bridgeCallback) {
        if (TMEBASESYSTEM_ACTION_1.equals(action)) {
            // Parsed with the plugin's Gson; besides going to the proxy, this object's callback
            // field addresses every reply sent below.
            final DefaultRequest req = getGson().fromJson(params, DefaultRequest.class);
            // The anonymous callbacks capture req and bridgeCallback, which is why both are
            // declared final.
            final BridgeRequest<DefaultRequest, GetSystemInfoRsp> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, req, new ResultCallback<GetSystemInfoRsp>() {
                @Override
                public void callbackErr(int code, String msg) {
                    // Error replies always carry code -1 whatever code the proxy passes, with its
                    // message as given, e.g. callbackErr(5, "denied") sends
                    // {"code":-1,"msg":"denied"}.
                    JsonObject errJson = new JsonObject();
                    errJson.addProperty("code", -1L);
                    errJson.addProperty("msg", msg);
                    bridgeCallback.callback(req.callback, errJson.toString());
                }

                @Override
                public void callback(GetSystemInfoRsp value) {
                    try {
                        // Round-trips the response through a JSON string so it can be nested as an
                        // object under data rather than as a quoted string; a response whose Gson
                        // form is {"a":1} is sent as {"code":0,"data":{"a":1}}.
                        String resString = getGson().toJson(value);
                        JsonObject resJson = getGson().fromJson(resString, JsonObject.class);
                        JsonObject errJson = new JsonObject();
                        errJson.addProperty("code", 0L);
                        errJson.add("data", resJson);
                        bridgeCallback.callback(req.callback, errJson.toString());
                    } catch (Exception e){
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject errJson = new JsonObject();
                        errJson.addProperty("code", -60L);
                        errJson.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(req.callback, errJson.toString());
                    }
                }
            });

            // Returns the proxy's boolean unchanged; the JSON reply comes only through the
            // callbacks above, if and when the proxy invokes them.
            return getProxy().getTmebaseProxyManager().getSProxyTmebaseSystemApi().doActionTmebaseSystemApigetSystemInfo(bridgeRequest);
        } else           if (TMEBASESYSTEM_ACTION_2.equals(action)) {
            final DefaultRequest req = getGson().fromJson(params, DefaultRequest.class);
            final BridgeRequest<DefaultRequest, GetDeviceInfoRsp> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, req, new ResultCallback<GetDeviceInfoRsp>() {
                @Override
                public void callbackErr(int code, String msg) {
                    JsonObject errJson = new JsonObject();
                    // As in every branch, the proxy's own error code is replaced by -1.
                    errJson.addProperty("code", -1L);
                    errJson.addProperty("msg", msg);
                    bridgeCallback.callback(req.callback, errJson.toString());
                }

                @Override
                public void callback(GetDeviceInfoRsp value) {
                    try {
                        // Serialize and reparse so the device-info response nests as a JSON object
                        // under data.
                        String resString = getGson().toJson(value);
                        JsonObject resJson = getGson().fromJson(resString, JsonObject.class);
                        JsonObject errJson = new JsonObject();
                        errJson.addProperty("code", 0L);
                        errJson.add("data", resJson);
                        bridgeCallback.callback(req.callback, errJson.toString());
                    } catch (Exception e){
                        // Conversion or hand-off failure: logged, then reported as code -60.
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject errJson = new JsonObject();
                        errJson.addProperty("code", -60L);
                        errJson.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(req.callback, errJson.toString());
                    }
                }
            });

            // Forwards to the device-info method of the proxy returned by
            // getSProxyTmebaseSystemApi.
            return getProxy().getTmebaseProxyManager().getSProxyTmebaseSystemApi().doActionTmebaseSystemApigetDeviceInfo(bridgeRequest);
        } else           if (TMEBASESYSTEM_ACTION_3.equals(action)) {
            final DefaultRequest req = getGson().fromJson(params, DefaultRequest.class);
            final BridgeRequest<DefaultRequest, GetAppBaseInfoRsp> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, req, new ResultCallback<GetAppBaseInfoRsp>() {
                @Override
                public void callbackErr(int code, String msg) {
                    JsonObject errJson = new JsonObject();
                    errJson.addProperty("code", -1L);
                    errJson.addProperty("msg", msg);
                    bridgeCallback.callback(req.callback, errJson.toString());
                }

                @Override
                public void callback(GetAppBaseInfoRsp value) {
                    try {
                        // Same nesting step, applied to the app-base-info response.
                        String resString = getGson().toJson(value);
                        JsonObject resJson = getGson().fromJson(resString, JsonObject.class);
                        JsonObject errJson = new JsonObject();
                        errJson.addProperty("code", 0L);
                        errJson.add("data", resJson);
                        bridgeCallback.callback(req.callback, errJson.toString());
                    } catch (Exception e){
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject errJson = new JsonObject();
                        errJson.addProperty("code", -60L);
                        errJson.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(req.callback, errJson.toString());
                    }
                }
            });

            // The boolean from the app-base-info proxy method becomes onEvent's result.
            return getProxy().getTmebaseProxyManager().getSProxyTmebaseSystemApi().doActionTmebaseSystemApigetAppBaseInfo(bridgeRequest);
        } else           if (TMEBASESYSTEM_ACTION_4.equals(action)) {
            final DefaultRequest req = getGson().fromJson(params, DefaultRequest.class);
            final BridgeRequest<DefaultRequest, GetSystemSettingRsp> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, req, new ResultCallback<GetSystemSettingRsp>() {
                @Override
                public void callbackErr(int code, String msg) {
                    JsonObject errJson = new JsonObject();
                    errJson.addProperty("code", -1L);
                    errJson.addProperty("msg", msg);
                    bridgeCallback.callback(req.callback, errJson.toString());
                }

                @Override
                public void callback(GetSystemSettingRsp value) {
                    try {
                        // Nests the system-setting response under data after a string round trip.
                        String resString = getGson().toJson(value);
                        JsonObject resJson = getGson().fromJson(resString, JsonObject.class);
                        JsonObject errJson = new JsonObject();
                        errJson.addProperty("code", 0L);
                        errJson.add("data", resJson);
                        bridgeCallback.callback(req.callback, errJson.toString());
                    } catch (Exception e){
                        // Logged under the tmebaseSystem tag before the -60 reply goes out.
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject errJson = new JsonObject();
                        errJson.addProperty("code", -60L);
                        errJson.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(req.callback, errJson.toString());
                    }
                }
            });

            // Forwards to the system-setting method and returns its boolean unchanged.
            return getProxy().getTmebaseProxyManager().getSProxyTmebaseSystemApi().doActionTmebaseSystemApigetSystemSetting(bridgeRequest);
        } else    { return super.onEvent(action, params, bridgeCallback); }
    }
}
