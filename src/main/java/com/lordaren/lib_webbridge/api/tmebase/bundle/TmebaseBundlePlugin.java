/*
 * Bridges four bundle-management actions from a web page to a native bundle API proxy.
 * getActionSet names the actions. onEvent parses the params JSON into the request type each action
 * needs: SetPackageUrlsReq, DownloadBundleReq, DeleteBundleReq or DefaultRequest. It wraps that
 * request in a BridgeRequest whose ResultCallback sends a JSON envelope back through
 * bridgeCallback under the request's callback field, then returns the proxy's boolean. Unknown
 * names go to the superclass.
 */
package com.lordaren.lib_webbridge.api.tmebase.bundle;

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

public class TmebaseBundlePlugin extends BridgePlugin {
    /**
     * Log tag for failures while turning a proxy response into JSON.
     */
    private static final String TAG = "tmebaseBundle";

    /**
     * Exact, case-sensitive names matched with equals in onEvent.
     */
    public static final String TMEBASEBUNDLE_ACTION_1 = "tmebaseBundleApisetPackageUrls";
    public static final String TMEBASEBUNDLE_ACTION_2 = "tmebaseBundleApidownloadBundle";
    public static final String TMEBASEBUNDLE_ACTION_3 = "tmebaseBundleApideleteBundle";
    public static final String TMEBASEBUNDLE_ACTION_4 = "tmebaseBundleApigetAllBundle";

    public TmebaseBundlePlugin() {}

    @Override
    @NotNull
    public Set<String> getActionSet() {
        // A fresh HashSet on each call; the four distinct names always give four entries.
        Set<String> actionSet = new HashSet<>();
        actionSet.add(TMEBASEBUNDLE_ACTION_1);
        actionSet.add(TMEBASEBUNDLE_ACTION_2);
        actionSet.add(TMEBASEBUNDLE_ACTION_3);
        actionSet.add(TMEBASEBUNDLE_ACTION_4);
        return actionSet;
    }

    /**
     * Tries the four names in declared order; any other name is handed to BridgePlugin.onEvent
     * with the same arguments.
     */
    @Override
    public boolean onEvent(@NotNull final String action, @NotNull String params, final BridgeCallback bridgeCallback) {
        if (TMEBASEBUNDLE_ACTION_1.equals(action)) {
            // Gson fills urls from the params; if the JSON has no urls key the list keeps its
            // empty default.
            final SetPackageUrlsReq req = getGson().fromJson(params, SetPackageUrlsReq.class);
            // The callbacks capture req and bridgeCallback, so both are final; req.callback
            // addresses every reply.
            final BridgeRequest<SetPackageUrlsReq, DefaultResponse> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, req, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String msg) {
                    // Failure envelope: code is fixed at -1 and the proxy's code is not sent, e.g.
                    // callbackErr(3, "bad url") yields {"code":-1,"msg":"bad url"}.
                    JsonObject errJson = new JsonObject();
                    errJson.addProperty("code", -1L);
                    errJson.addProperty("msg", msg);
                    bridgeCallback.callback(req.callback, errJson.toString());
                }

                @Override
                public void callback(DefaultResponse value) {
                    try {
                        // Serialize then reparse as a JsonObject so the response nests as an
                        // object under data, giving {"code":0,"data":{...}}.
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

            // Hands the request to the bundle proxy; if that proxy is
            // TmebaseBundleApiProxyDefault, it only logs, returns false and never calls back.
            return getProxy().getTmebaseProxyManager().getSProxyTmebaseBundleApi().doActionTmebaseBundleApisetPackageUrls(bridgeRequest);
        } else           if (TMEBASEBUNDLE_ACTION_2.equals(action)) {
            // Download branch; a missing size in the params leaves it 0, and missing wifiOnly or
            // noLimit leave them null.
            final DownloadBundleReq req = getGson().fromJson(params, DownloadBundleReq.class);
            final BridgeRequest<DownloadBundleReq, DefaultResponse> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, req, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String msg) {
                    JsonObject errJson = new JsonObject();
                    // Same -1 error envelope as the other branches.
                    errJson.addProperty("code", -1L);
                    errJson.addProperty("msg", msg);
                    bridgeCallback.callback(req.callback, errJson.toString());
                }

                @Override
                public void callback(DefaultResponse value) {
                    try {
                        // Same object-nesting round trip for the download response.
                        String resString = getGson().toJson(value);
                        JsonObject resJson = getGson().fromJson(resString, JsonObject.class);
                        JsonObject errJson = new JsonObject();
                        errJson.addProperty("code", 0L);
                        errJson.add("data", resJson);
                        bridgeCallback.callback(req.callback, errJson.toString());
                    } catch (Exception e){
                        // Conversion or hand-off failure: logged, then reported as -60.
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject errJson = new JsonObject();
                        errJson.addProperty("code", -60L);
                        errJson.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(req.callback, errJson.toString());
                    }
                }
            });

            // Returns the download method's boolean unchanged.
            return getProxy().getTmebaseProxyManager().getSProxyTmebaseBundleApi().doActionTmebaseBundleApidownloadBundle(bridgeRequest);
        } else           if (TMEBASEBUNDLE_ACTION_3.equals(action)) {
            // Delete branch, parsing type, packageName and version from the params.
            final DeleteBundleReq req = getGson().fromJson(params, DeleteBundleReq.class);
            final BridgeRequest<DeleteBundleReq, DefaultResponse> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, req, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String msg) {
                    JsonObject errJson = new JsonObject();
                    errJson.addProperty("code", -1L);
                    errJson.addProperty("msg", msg);
                    bridgeCallback.callback(req.callback, errJson.toString());
                }

                @Override
                public void callback(DefaultResponse value) {
                    try {
                        // The delete response is nested under data the same way.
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

            // Returns the delete method's boolean unchanged.
            return getProxy().getTmebaseProxyManager().getSProxyTmebaseBundleApi().doActionTmebaseBundleApideleteBundle(bridgeRequest);
        } else           if (TMEBASEBUNDLE_ACTION_4.equals(action)) {
            // Get-all branch: the params need no bundle fields, so the shared DefaultRequest type
            // is used.
            final DefaultRequest req = getGson().fromJson(params, DefaultRequest.class);
            final BridgeRequest<DefaultRequest, GetAllBundleRsp> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, req, new ResultCallback<GetAllBundleRsp>() {
                @Override
                public void callbackErr(int code, String msg) {
                    JsonObject errJson = new JsonObject();
                    errJson.addProperty("code", -1L);
                    errJson.addProperty("msg", msg);
                    bridgeCallback.callback(req.callback, errJson.toString());
                }

                @Override
                public void callback(GetAllBundleRsp value) {
                    try {
                        // Round trip puts GetAllBundleRsp under data, so the reply holds the outer
                        // code 0 and, inside data, the response's own code with both bundle lists.
                        String resString = getGson().toJson(value);
                        JsonObject resJson = getGson().fromJson(resString, JsonObject.class);
                        JsonObject errJson = new JsonObject();
                        errJson.addProperty("code", 0L);
                        errJson.add("data", resJson);
                        bridgeCallback.callback(req.callback, errJson.toString());
                    } catch (Exception e){
                        // Logged under the tmebaseBundle tag before the -60 reply.
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject errJson = new JsonObject();
                        errJson.addProperty("code", -60L);
                        errJson.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(req.callback, errJson.toString());
                    }
                }
            });

            // Last named action; its boolean is returned, and any other name reaches the
            // superclass.
            return getProxy().getTmebaseProxyManager().getSProxyTmebaseBundleApi().doActionTmebaseBundleApigetAllBundle(bridgeRequest);
        } else    { return super.onEvent(action, params, bridgeCallback); }
    }
}
