/*
 * Bridge plugin that parses the three ad actions from JSON and hands each to the ad proxy obtained
 * from the proxy manager. For each action it decodes the request string into its request type with
 * the plugin's Gson, wraps it in a BridgeRequest whose ResultCallback turns results into a JSON
 * envelope, and returns the proxy's boolean. Success replies look like {"code":0,"data":{...}},
 * proxy errors like {"code":-1,"msg":...} and serialization failures like {"code":-60,"msg":...};
 * every reply goes through bridgeCallback addressed by the request's callback field. Actions it
 * does not know fall through to the base class.
 */
package com.lordaren.lib_webbridge.api.playlet.ad;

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

public class PlayletAdPlugin extends BridgePlugin {
    /**
     * Each name is both advertised by getActionSet and matched in onEvent, so renaming one here
     * changes both places together.
     */
    public static final String PLAYLETAD_ACTION_1 = "showIncentiveAd";
    public static final String PLAYLETAD_ACTION_2 = "registeronCloseAdPage";
    public static final String PLAYLETAD_ACTION_3 = "unregisteronCloseAdPage";

    private static final String TAG = "PlayletAd";

    /**
     * Returns a new set on each call holding exactly the three action names that onEvent handles.
     */
    @NotNull
    @Override
    public Set<String> getActionSet() {
        Set<String> actionSet = new HashSet<>();

        actionSet.add(PLAYLETAD_ACTION_1);
        actionSet.add(PLAYLETAD_ACTION_2);
        actionSet.add(PLAYLETAD_ACTION_3);
        return actionSet;
    }

    /**
     * Compares action against the three names in turn, and each matching branch returns whatever
     * the proxy returns. Gson parsing runs before the proxy call, so malformed req JSON throws
     * from here instead of producing a callback.
     */
    @Override
    public boolean onEvent(@NotNull String action, @NotNull String req, BridgeCallback bridgeCallback) {

        if (PLAYLETAD_ACTION_1.equals(action)) {
            // realReq is captured by both callbacks below, which read realReq.callback to address
            // the reply to the page.
            ShowIncentiveAdReq realReq = getGson().fromJson(req, ShowIncentiveAdReq.class);
            BridgeRequest<ShowIncentiveAdReq, ShowIncentiveAdBaseRsp> bridgeRequest = new BridgeRequest<>(
                getBridgeContext(), action, realReq, new ResultCallback<ShowIncentiveAdBaseRsp>() {
                @Override
                public void callbackErr(int errCode, String errMsg) {
                    // errCode is not used: every error reply reports code -1 with the given text,
                    // so callbackErr(5, "no fill") sends {"code":-1,"msg":"no fill"}.
                    JsonObject JsonObject = new JsonObject();
                    JsonObject.addProperty("code", -1l);
                    JsonObject.addProperty("msg", errMsg);
                    bridgeCallback.callback(realReq.callback, JsonObject.toString());
                }

                @Override
                public void callback(ShowIncentiveAdBaseRsp rspData) {
                    // Round-trips rspData through Gson into a JsonObject so it nests as an object
                    // under data rather than as an escaped string; a ShowIncentiveAdBaseRsp with
                    // subcode 0 gives {"code":0,"data":{"subcode":0,...}}. A null rspData
                    // serializes to "null" and ends up as "data":null.
                    try {
                        //把rspData转换成Rsp对象
                        String cRspStr = getGson().toJson(rspData);

                        JsonObject cRspData = getGson().fromJson(cRspStr, JsonObject.class);

                        JsonObject JsonObject = new JsonObject();
                        JsonObject.addProperty("code", 0L);
                        JsonObject.add("data", cRspData);

                        bridgeCallback.callback(realReq.callback, JsonObject.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject JsonObject = new JsonObject();
                        JsonObject.addProperty("code", -60l);
                        JsonObject.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(realReq.callback, JsonObject.toString());
                    }

                }
            });

            // 执行真实逻辑
            return getProxy().getPlayletProxyManager().getSProxyPlayletAdApi()
                .doActionShowIncentiveAd(bridgeRequest);
        }

        // Same envelope handling as the first branch, but with OnCloseAdPageReq and the proxy's
        // register method.
        if (PLAYLETAD_ACTION_2.equals(action)) {
            OnCloseAdPageReq realReq = getGson().fromJson(req, OnCloseAdPageReq.class);
            BridgeRequest<OnCloseAdPageReq, DefaultResponse> bridgeRequest = new BridgeRequest<>(
                getBridgeContext(), action, realReq, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int errCode, String errMsg) {
                    JsonObject JsonObject = new JsonObject();
                    JsonObject.addProperty("code", -1l);
                    JsonObject.addProperty("msg", errMsg);
                    bridgeCallback.callback(realReq.callback, JsonObject.toString());
                }

                @Override
                public void callback(DefaultResponse rspData) {
                    try {
                        //把rspData转换成Rsp对象
                        String cRspStr = getGson().toJson(rspData);

                        JsonObject cRspData = getGson().fromJson(cRspStr, JsonObject.class);

                        JsonObject JsonObject = new JsonObject();
                        JsonObject.addProperty("code", 0L);
                        JsonObject.add("data", cRspData);

                        bridgeCallback.callback(realReq.callback, JsonObject.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject JsonObject = new JsonObject();
                        JsonObject.addProperty("code", -60l);
                        JsonObject.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(realReq.callback, JsonObject.toString());
                    }

                }
            });

            // 执行真实逻辑
            return getProxy().getPlayletProxyManager().getSProxyPlayletAdApi()
                .doActionRegisteronCloseAdPage(bridgeRequest);
        }

        // Parses into DefaultRequest, so any fields beyond the inherited callback are dropped by
        // Gson before the request reaches the proxy.
        if (PLAYLETAD_ACTION_3.equals(action)) {
            DefaultRequest realReq = getGson().fromJson(req, DefaultRequest.class);
            BridgeRequest<DefaultRequest, DefaultResponse> bridgeRequest = new BridgeRequest<>(getBridgeContext(),
                action, realReq,
                new ResultCallback<DefaultResponse>() {
                    @Override
                    public void callbackErr(int errCode, String errMsg) {
                        JsonObject JsonObject = new JsonObject();
                        JsonObject.addProperty("code", -1l);
                        JsonObject.addProperty("msg", errMsg);
                        bridgeCallback.callback(realReq.callback, JsonObject.toString());
                    }

                    @Override
                    public void callback(DefaultResponse rspData) {
                        try {
                            //把rspData转换成Rsp对象
                            String cRspStr = getGson().toJson(rspData);
                            JsonObject cRspData = getGson().fromJson(cRspStr, JsonObject.class);

                            JsonObject JsonObject = new JsonObject();
                            JsonObject.addProperty("code", 0L);
                            JsonObject.add("data", cRspData);

                            bridgeCallback.callback(realReq.callback, JsonObject.toString());
                        } catch (Exception e) {
                            BridgeLogger.error(TAG, "onEvent: err", e);
                            JsonObject JsonObject = new JsonObject();
                            JsonObject.addProperty("code", -60l);
                            JsonObject.addProperty("msg", "webbridge json transform err");
                            bridgeCallback.callback(realReq.callback, JsonObject.toString());
                        }

                    }
                });

            // 执行真实逻辑
            return getProxy().getPlayletProxyManager().getSProxyPlayletAdApi()
                .doActionUnregisteronCloseAdPage(bridgeRequest);
        }
        // Actions outside the three names are left to BridgePlugin's own handling.
        return super.onEvent(action, req, bridgeCallback);
    }

}
