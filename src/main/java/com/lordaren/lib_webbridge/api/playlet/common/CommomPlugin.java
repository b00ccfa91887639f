/*
 * Handles three page actions by name: each branch parses the JSON into that action's request type,
 * wraps it with its context, action and a reply callback keyed by the request's callback id, and
 * hands it to the shared Commom proxy. The proxy's boolean goes straight back to the caller; any
 * other action name goes to BridgePlugin.onEvent. Every reply is a JSON string with code 0 and
 * data, code -1 and msg, or code -60.
 */
package com.lordaren.lib_webbridge.api.playlet.common;


import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import app.webbridge2.BridgeCallback;
import app.webbridge2.BridgePlugin;
import app.webbridge2.BridgeRequest;
import app.webbridge2.ResultCallback;

import bridgelog.BridgeLogger;

/**
 * Routes the page's CommomApi actions to the playlet proxy slot sProxyCommomApi and shapes the reply:
 * code 0 with data, -1 with msg, or -60 when the response cannot be turned into JSON.
 */
public class CommomPlugin extends BridgePlugin {
    private static final String TAG = "Commom";
    /**
     * These names are compared with equals, so they must match the page's action string exactly,
     * case included, and the same constants are listed in getActionSet.
     */
    public static final String COMMOM_ACTION_1 = "defineEvvivoPageType";
    public static final String COMMOM_ACTION_2 = "isAppInstall";
    public static final String COMMOM_ACTION_3 = "openAppByPackageName";

    @NotNull
    @Override
    public Set<String> getActionSet() {
        // A new set is built on each call, so a caller that changes it does not affect later
        // calls.
        Set<String> sets = new HashSet<>();
        sets.add(COMMOM_ACTION_1);
        sets.add(COMMOM_ACTION_2);
        sets.add(COMMOM_ACTION_3);
        return sets;
    }

    @Override
    public boolean onEvent(@NotNull String action, @NotNull String json, BridgeCallback bridgeCallback) {
        if (COMMOM_ACTION_1.equals(action)) {
            DefineEvvivoPageTypeReq req = getGson().fromJson(json, DefineEvvivoPageTypeReq.class);
            BridgeRequest<DefineEvvivoPageTypeReq, DefaultResponse> reqWrap = new BridgeRequest<>(getBridgeContext(), action, req, reply(req.callback, bridgeCallback));
            // The default proxy shown here logs the action and returns false, so without a host
            // proxy this branch returns false.
            return getProxy().getPlayletProxyManager().getSProxyCommomApi().doActionDefineEvvivoPageType(reqWrap);
        }
        if (COMMOM_ACTION_2.equals(action)) {
            IsAppInstallReq req = getGson().fromJson(json, IsAppInstallReq.class);
            BridgeRequest<IsAppInstallReq, IsAppInstallRsp> reqWrap = new BridgeRequest<>(getBridgeContext(), action, req, reply(req.callback, bridgeCallback));
            return getProxy().getPlayletProxyManager().getSProxyCommomApi().doActionIsAppInstall(reqWrap);
        }
        if (COMMOM_ACTION_3.equals(action)) {
            OpenAppByPackageNameReq req = getGson().fromJson(json, OpenAppByPackageNameReq.class);
            BridgeRequest<OpenAppByPackageNameReq, OpenAppByPackageNameRsp> reqWrap = new BridgeRequest<>(getBridgeContext(), action, req, reply(req.callback, bridgeCallback));
            return getProxy().getPlayletProxyManager().getSProxyCommomApi().doActionOpenAppByPackageName(reqWrap);
        }
        // Only names other than the three constants reach here.
        return super.onEvent(action, json, bridgeCallback);
    }

    /**
     * The proxy's answer for the page: its error code is dropped (the page sees -1 and the
     * message); a response is sent under "data" with code 0.
     */
    private <T> ResultCallback<T> reply(String callback, BridgeCallback bridgeCallback) {
        return new ResultCallback<T>() {
            @Override
            public void callbackErr(int code, String msg) {
                JsonObject rtnMap = new JsonObject();
                rtnMap.addProperty("code", -1L);
                rtnMap.addProperty("msg", msg);
                bridgeCallback.callback(callback, rtnMap.toString());
            }

            @Override
            public void callback(T res) {
                JsonObject rtnMap = new JsonObject();
                try {
                    rtnMap.addProperty("code", 0L);
                    // The response is serialized and parsed back so that its public fields become
                    // the "data" object; for example, an IsAppInstallRsp with code 0 yields data
                    // containing "code":0. A response that serializes to a JSON primitive cannot
                    // be parsed as an object and ends in the -60 branch.
                    rtnMap.add("data", getGson().fromJson(getGson().toJson(res), JsonObject.class));
                } catch (Exception e) {
                    BridgeLogger.error(TAG, "onEvent: err", e);
                    // A fresh object is built so the code 0 already written in the try block is
                    // not sent with the error.
                    rtnMap = new JsonObject();
                    rtnMap.addProperty("code", -60L);
                    rtnMap.addProperty("msg", "webbridge json transform err");
                }
                bridgeCallback.callback(callback, rtnMap.toString());
            }
        };
    }
}
