package com.lordaren.lib_webbridge.api.playlet.calendar;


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
 * Routes the page's CalendarApi actions to the playlet proxy slot sProxyCalendarApi and shapes the reply:
 * code 0 with data, -1 with msg, or -60 when the response cannot be turned into JSON.
 */
public class CalendarPlugin extends BridgePlugin {
    private static final String TAG = "Calendar";
    public static final String CALENDAR_ACTION_1 = "addCalendarPush";

    @NotNull
    @Override
    public Set<String> getActionSet() {
        Set<String> sets = new HashSet<>();
        sets.add(CALENDAR_ACTION_1);
        return sets;
    }

    @Override
    public boolean onEvent(@NotNull String action, @NotNull String json, BridgeCallback bridgeCallback) {
        if (CALENDAR_ACTION_1.equals(action)) {
            AddCalendarPushReq req = getGson().fromJson(json, AddCalendarPushReq.class);
            BridgeRequest<AddCalendarPushReq, AddCalendarPushRsp> reqWrap = new BridgeRequest<>(getBridgeContext(), action, req, reply(req.callback, bridgeCallback));
            return getProxy().getPlayletProxyManager().getSProxyCalendarApi().doActionAddCalendarPush(reqWrap);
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
