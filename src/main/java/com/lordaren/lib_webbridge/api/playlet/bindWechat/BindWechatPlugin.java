package com.lordaren.lib_webbridge.api.playlet.bindWechat;

import com.lordaren.lib_webbridge.api.playlet.common.DefaultRequest;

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
 * Routes the page's BindWechatApi actions to the playlet proxy slot sProxyBindWechatApi and shapes the reply:
 * code 0 with data, -1 with msg, or -60 when the response cannot be turned into JSON.
 */
public class BindWechatPlugin extends BridgePlugin {
    private static final String TAG = "BindWechat";
    public static final String BINDWECHAT_ACTION_1 = "bindWechat";

    @NotNull
    @Override
    public Set<String> getActionSet() {
        Set<String> sets = new HashSet<>();
        sets.add(BINDWECHAT_ACTION_1);
        return sets;
    }

    @Override
    public boolean onEvent(@NotNull String action, @NotNull String json, BridgeCallback bridgeCallback) {
        if (BINDWECHAT_ACTION_1.equals(action)) {
            DefaultRequest req = getGson().fromJson(json, DefaultRequest.class);
            BridgeRequest<DefaultRequest, BindWechatRsp> reqWrap = new BridgeRequest<>(getBridgeContext(), action, req, reply(req.callback, bridgeCallback));
            return getProxy().getPlayletProxyManager().getSProxyBindWechatApi().doActionBindWechat(reqWrap);
        }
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
                    rtnMap.add("data", getGson().fromJson(getGson().toJson(res), JsonObject.class));
                } catch (Exception e) {
                    BridgeLogger.error(TAG, "onEvent: err", e);
                    rtnMap = new JsonObject();
                    rtnMap.addProperty("code", -60L);
                    rtnMap.addProperty("msg", "webbridge json transform err");
                }
                bridgeCallback.callback(callback, rtnMap.toString());
            }
        };
    }
}
