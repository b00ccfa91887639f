/*
 * Bridges web-page calls that register or unregister listeners for app show, app hide, page show,
 * page hide and theme change to the event API proxy reached through
 * getProxy().getTmebaseProxyManager(). onEvent compares the action against the ten name constants,
 * parses params with the plugin's Gson into a request object, and hands a BridgeRequest to the
 * matching proxy method. The proxy answers through the attached ResultCallback, which builds a
 * JSON reply and passes it to the BridgeCallback under the request's callback field. Register
 * actions parse an event-specific request class, unregister actions all parse DefaultRequest, and
 * any other action goes to the superclass.
 */
package com.lordaren.lib_webbridge.api.tmebase.base;

import com.lordaren.lib_webbridge.api.tmebase.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tmebase.common.DefaultResponse;

import java.util.HashSet;
import java.util.Set;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

import app.webbridge2.BridgePlugin;
import app.webbridge2.BridgeCallback;
import app.webbridge2.BridgeRequest;
import app.webbridge2.ResultCallback;

import bridgelog.BridgeLogger;

/**
 * The class has no instance fields, so each branch of onEvent works only from its arguments and
 * the inherited getGson, getBridgeContext and getProxy; one instance can serve all ten actions.
 */
public class TmebaseEventPlugin extends BridgePlugin {

    /**
     * Log tag, used only when a success reply fails to convert to JSON.
     */
    private static final String TAG = "tmebaseEvent";

    /**
     * Action names as the page sends them; odd and even numbers pair up as register and unregister
     * for the same event, e.g. ACTION_5 and ACTION_6 for page show. A new name needs an entry in
     * getActionSet and a branch in onEvent, otherwise onEvent falls through to super.
     */
    public static final String TMEBASEEVENT_ACTION_1 = "registertmebaseEventApionAppShow";
    public static final String TMEBASEEVENT_ACTION_2 = "unregistertmebaseEventApionAppShow";
    public static final String TMEBASEEVENT_ACTION_3 = "registertmebaseEventApionAppHide";
    public static final String TMEBASEEVENT_ACTION_4 = "unregistertmebaseEventApionAppHide";
    public static final String TMEBASEEVENT_ACTION_5 = "registertmebaseEventApionPageShow";
    public static final String TMEBASEEVENT_ACTION_6 = "unregistertmebaseEventApionPageShow";
    public static final String TMEBASEEVENT_ACTION_7 = "registertmebaseEventApionPageHide";
    public static final String TMEBASEEVENT_ACTION_8 = "unregistertmebaseEventApionPageHide";
    public static final String TMEBASEEVENT_ACTION_9 = "registertmebaseEventApionThemeChange";
    public static final String TMEBASEEVENT_ACTION_10 = "unregistertmebaseEventApionThemeChange";

    @NotNull
    @Override
    public Set<String> getActionSet() {
        // A new HashSet is built on each call, so the caller gets its own set of all ten names and
        // changing it does not affect later calls.
        Set<String> set = new HashSet<>();
        set.add(TMEBASEEVENT_ACTION_1);
        set.add(TMEBASEEVENT_ACTION_2);
        set.add(TMEBASEEVENT_ACTION_3);
        set.add(TMEBASEEVENT_ACTION_4);
        set.add(TMEBASEEVENT_ACTION_5);
        set.add(TMEBASEEVENT_ACTION_6);
        set.add(TMEBASEEVENT_ACTION_7);
        set.add(TMEBASEEVENT_ACTION_8);
        set.add(TMEBASEEVENT_ACTION_9);
        set.add(TMEBASEEVENT_ACTION_10);
        return set;
    }

    /**
     * params must be JSON shaped like the request class of the matched action; the return value is
     * the proxy method's boolean, or super.onEvent's for an unknown action.
     */
    @Override
    public boolean onEvent(@NotNull String action, @NotNull String params, final BridgeCallback bridgeCallback) {
        // Each branch follows the same steps: parse params, wrap the request with a reply
        // callback, call one proxy method and return its result. req is final so the anonymous
        // ResultCallback can read req.callback when the proxy replies.
        if (TMEBASEEVENT_ACTION_1.equals(action)) {
            // Gson throws on malformed JSON here, before any BridgeRequest exists, so that
            // exception leaves onEvent and the page gets no reply.
            final OnAppShowReq req = getGson().fromJson(params, OnAppShowReq.class);
            // The BridgeRequest carries the bridge context, the raw action name, the parsed
            // request and the callback the proxy must use to answer.
            BridgeRequest<OnAppShowReq, DefaultResponse> bridgeRequest = new BridgeRequest<OnAppShowReq, DefaultResponse>(getBridgeContext(), action, req,
                new ResultCallback<DefaultResponse>() {

    @Override
    public void callbackErr(int code, String msg) {
        // The proxy's error code is dropped: the page always sees code -1 plus the proxy's
        // message, so callbackErr(5, "busy") produces {"code":-1,"msg":"busy"}.
        JsonObject configMap = new JsonObject();
        configMap.addProperty("code", -1L);
        configMap.addProperty("msg", msg);
        bridgeCallback.callback(req.callback, configMap.toString());
    }

    // The response goes out to JSON and is read back as a JsonObject, so it sits under "data" as a
    // nested object and not as a quoted string. An empty DefaultResponse therefore gives
    // {"code":0,"data":{...}}.
    @Override
    public void callback(DefaultResponse rsp) {
        try {
            // Any exception from the two Gson steps, or from the bridge callback itself, is caught
            // below and turned into an error reply.
            String resultStr = getGson().toJson(rsp);
            JsonObject result = getGson().fromJson(resultStr, JsonObject.class);
            JsonObject configMap = new JsonObject();
            // Code 0 tells the page the proxy finished; the page reads the response from data.
            configMap.addProperty("code", 0L);
            configMap.add("data", result);
            bridgeCallback.callback(req.callback, configMap.toString());
        } catch (Exception e) {
            // The exception is logged before the error reply so its cause is kept even though the
            // page only gets a fixed message.
            BridgeLogger.error(TAG, "onEvent: err", e);
            JsonObject configMap = new JsonObject();
            // -60 marks a conversion failure inside this plugin, kept apart from -1, which carries
            // an error reported by the proxy.
            configMap.addProperty("code", -60L);
            configMap.addProperty("msg", "webbridge json transform err");
            bridgeCallback.callback(req.callback, configMap.toString());
        }
    }
});
            // onEvent returns the proxy method's boolean; the page's reply is sent only through
            // the ResultCallback, not through this return value.
            return getProxy().getTmebaseProxyManager().getSProxyTmebaseEventApi().doActionRegistertmebaseEventApionAppShow(bridgeRequest);
        } else if (TMEBASEEVENT_ACTION_2.equals(action)) {
            // Unregister actions parse params as DefaultRequest instead of an event-specific
            // class; this code reads only its callback field.
            final DefaultRequest req = getGson().fromJson(params, DefaultRequest.class);
            BridgeRequest<DefaultRequest, DefaultResponse> bridgeRequest = new BridgeRequest<DefaultRequest, DefaultResponse>(getBridgeContext(), action, req,
                new ResultCallback<DefaultResponse>() {

    @Override
    public void callbackErr(int code, String msg) {
        JsonObject configMap = new JsonObject();
        // Same reply shapes as the register branch: -1 for proxy errors, 0 with data on success,
        // -60 when conversion fails.
        configMap.addProperty("code", -1L);
        configMap.addProperty("msg", msg);
        bridgeCallback.callback(req.callback, configMap.toString());
    }

    @Override
    public void callback(DefaultResponse rsp) {
        try {
            String resultStr = getGson().toJson(rsp);
            JsonObject result = getGson().fromJson(resultStr, JsonObject.class);
            JsonObject configMap = new JsonObject();
            configMap.addProperty("code", 0L);
            configMap.add("data", result);
            bridgeCallback.callback(req.callback, configMap.toString());
        } catch (Exception e) {
            BridgeLogger.error(TAG, "onEvent: err", e);
            JsonObject configMap = new JsonObject();
            configMap.addProperty("code", -60L);
            configMap.addProperty("msg", "webbridge json transform err");
            bridgeCallback.callback(req.callback, configMap.toString());
        }
    }
});
            // Each unregister branch calls the proxy's matching Unregister method with the parsed
            // DefaultRequest.
            return getProxy().getTmebaseProxyManager().getSProxyTmebaseEventApi().doActionUnregistertmebaseEventApionAppShow(bridgeRequest);
        } else if (TMEBASEEVENT_ACTION_3.equals(action)) {
            // App hide registration: params parse as OnAppHideReq and go to the proxy's
            // register-app-hide method.
            final OnAppHideReq req = getGson().fromJson(params, OnAppHideReq.class);
            BridgeRequest<OnAppHideReq, DefaultResponse> bridgeRequest = new BridgeRequest<OnAppHideReq, DefaultResponse>(getBridgeContext(), action, req,
                new ResultCallback<DefaultResponse>() {

    @Override
    public void callbackErr(int code, String msg) {
        // callbackErr ignores its code argument in this branch too; only msg reaches the page.
        JsonObject configMap = new JsonObject();
        configMap.addProperty("code", -1L);
        configMap.addProperty("msg", msg);
        bridgeCallback.callback(req.callback, configMap.toString());
    }

    @Override
    public void callback(DefaultResponse rsp) {
        try {
            String resultStr = getGson().toJson(rsp);
            JsonObject result = getGson().fromJson(resultStr, JsonObject.class);
            JsonObject configMap = new JsonObject();
            configMap.addProperty("code", 0L);
            configMap.add("data", result);
            bridgeCallback.callback(req.callback, configMap.toString());
        } catch (Exception e) {
            // The page gets the fixed text, not the exception's message; the details stay in the
            // log.
            BridgeLogger.error(TAG, "onEvent: err", e);
            JsonObject configMap = new JsonObject();
            configMap.addProperty("code", -60L);
            configMap.addProperty("msg", "webbridge json transform err");
            bridgeCallback.callback(req.callback, configMap.toString());
        }
    }
});
            return getProxy().getTmebaseProxyManager().getSProxyTmebaseEventApi().doActionRegistertmebaseEventApionAppHide(bridgeRequest);
        } else if (TMEBASEEVENT_ACTION_4.equals(action)) {
            // Unregister for app hide; pairs with ACTION_3.
            final DefaultRequest req = getGson().fromJson(params, DefaultRequest.class);
            BridgeRequest<DefaultRequest, DefaultResponse> bridgeRequest = new BridgeRequest<DefaultRequest, DefaultResponse>(getBridgeContext(), action, req,
                new ResultCallback<DefaultResponse>() {

    @Override
    public void callbackErr(int code, String msg) {
        JsonObject configMap = new JsonObject();
        configMap.addProperty("code", -1L);
        configMap.addProperty("msg", msg);
        bridgeCallback.callback(req.callback, configMap.toString());
    }

    @Override
    public void callback(DefaultResponse rsp) {
        try {
            String resultStr = getGson().toJson(rsp);
            JsonObject result = getGson().fromJson(resultStr, JsonObject.class);
            JsonObject configMap = new JsonObject();
            configMap.addProperty("code", 0L);
            configMap.add("data", result);
            bridgeCallback.callback(req.callback, configMap.toString());
        } catch (Exception e) {
            BridgeLogger.error(TAG, "onEvent: err", e);
            JsonObject configMap = new JsonObject();
            configMap.addProperty("code", -60L);
            configMap.addProperty("msg", "webbridge json transform err");
            bridgeCallback.callback(req.callback, configMap.toString());
        }
    }
});
            return getProxy().getTmebaseProxyManager().getSProxyTmebaseEventApi().doActionUnregistertmebaseEventApionAppHide(bridgeRequest);
        } else if (TMEBASEEVENT_ACTION_5.equals(action)) {
            // Page show registration uses OnPageShowReq; its reply logic is the same as in the app
            // show branch.
            final OnPageShowReq req = getGson().fromJson(params, OnPageShowReq.class);
            BridgeRequest<OnPageShowReq, DefaultResponse> bridgeRequest = new BridgeRequest<OnPageShowReq, DefaultResponse>(getBridgeContext(), action, req,
                new ResultCallback<DefaultResponse>() {

    @Override
    public void callbackErr(int code, String msg) {
        // Error replies leave out data entirely; only code and msg are set.
        JsonObject configMap = new JsonObject();
        configMap.addProperty("code", -1L);
        configMap.addProperty("msg", msg);
        bridgeCallback.callback(req.callback, configMap.toString());
    }

    @Override
    public void callback(DefaultResponse rsp) {
        try {
            String resultStr = getGson().toJson(rsp);
            JsonObject result = getGson().fromJson(resultStr, JsonObject.class);
            JsonObject configMap = new JsonObject();
            configMap.addProperty("code", 0L);
            configMap.add("data", result);
            bridgeCallback.callback(req.callback, configMap.toString());
        } catch (Exception e) {
            BridgeLogger.error(TAG, "onEvent: err", e);
            JsonObject configMap = new JsonObject();
            configMap.addProperty("code", -60L);
            configMap.addProperty("msg", "webbridge json transform err");
            bridgeCallback.callback(req.callback, configMap.toString());
        }
    }
});
            return getProxy().getTmebaseProxyManager().getSProxyTmebaseEventApi().doActionRegistertmebaseEventApionPageShow(bridgeRequest);
        } else if (TMEBASEEVENT_ACTION_6.equals(action)) {
            // Unregister for page show; pairs with ACTION_5 and parses DefaultRequest.
            final DefaultRequest req = getGson().fromJson(params, DefaultRequest.class);
            BridgeRequest<DefaultRequest, DefaultResponse> bridgeRequest = new BridgeRequest<DefaultRequest, DefaultResponse>(getBridgeContext(), action, req,
                new ResultCallback<DefaultResponse>() {

    @Override
    public void callbackErr(int code, String msg) {
        JsonObject configMap = new JsonObject();
        configMap.addProperty("code", -1L);
        configMap.addProperty("msg", msg);
        bridgeCallback.callback(req.callback, configMap.toString());
    }

    @Override
    public void callback(DefaultResponse rsp) {
        try {
            String resultStr = getGson().toJson(rsp);
            JsonObject result = getGson().fromJson(resultStr, JsonObject.class);
            JsonObject configMap = new JsonObject();
            configMap.addProperty("code", 0L);
            configMap.add("data", result);
            bridgeCallback.callback(req.callback, configMap.toString());
        } catch (Exception e) {
            BridgeLogger.error(TAG, "onEvent: err", e);
            JsonObject configMap = new JsonObject();
            configMap.addProperty("code", -60L);
            configMap.addProperty("msg", "webbridge json transform err");
            bridgeCallback.callback(req.callback, configMap.toString());
        }
    }
});
            return getProxy().getTmebaseProxyManager().getSProxyTmebaseEventApi().doActionUnregistertmebaseEventApionPageShow(bridgeRequest);
        } else if (TMEBASEEVENT_ACTION_7.equals(action)) {
            // Page hide registration uses OnPageHideReq.
            final OnPageHideReq req = getGson().fromJson(params, OnPageHideReq.class);
            BridgeRequest<OnPageHideReq, DefaultResponse> bridgeRequest = new BridgeRequest<OnPageHideReq, DefaultResponse>(getBridgeContext(), action, req,
                new ResultCallback<DefaultResponse>() {

    @Override
    public void callbackErr(int code, String msg) {
        JsonObject configMap = new JsonObject();
        configMap.addProperty("code", -1L);
        configMap.addProperty("msg", msg);
        bridgeCallback.callback(req.callback, configMap.toString());
    }

    @Override
    public void callback(DefaultResponse rsp) {
        // Success path for page hide registration: the response is converted, nested under data
        // and sent with code 0.
        try {
            String resultStr = getGson().toJson(rsp);
            JsonObject result = getGson().fromJson(resultStr, JsonObject.class);
            JsonObject configMap = new JsonObject();
            configMap.addProperty("code", 0L);
            configMap.add("data", result);
            bridgeCallback.callback(req.callback, configMap.toString());
        } catch (Exception e) {
            BridgeLogger.error(TAG, "onEvent: err", e);
            JsonObject configMap = new JsonObject();
            configMap.addProperty("code", -60L);
            configMap.addProperty("msg", "webbridge json transform err");
            bridgeCallback.callback(req.callback, configMap.toString());
        }
    }
});
            return getProxy().getTmebaseProxyManager().getSProxyTmebaseEventApi().doActionRegistertmebaseEventApionPageHide(bridgeRequest);
        } else if (TMEBASEEVENT_ACTION_8.equals(action)) {
            // Unregister for page hide; pairs with ACTION_7.
            final DefaultRequest req = getGson().fromJson(params, DefaultRequest.class);
            BridgeRequest<DefaultRequest, DefaultResponse> bridgeRequest = new BridgeRequest<DefaultRequest, DefaultResponse>(getBridgeContext(), action, req,
                new ResultCallback<DefaultResponse>() {

    @Override
    public void callbackErr(int code, String msg) {
        JsonObject configMap = new JsonObject();
        configMap.addProperty("code", -1L);
        configMap.addProperty("msg", msg);
        bridgeCallback.callback(req.callback, configMap.toString());
    }

    @Override
    public void callback(DefaultResponse rsp) {
        try {
            String resultStr = getGson().toJson(rsp);
            JsonObject result = getGson().fromJson(resultStr, JsonObject.class);
            JsonObject configMap = new JsonObject();
            configMap.addProperty("code", 0L);
            configMap.add("data", result);
            bridgeCallback.callback(req.callback, configMap.toString());
        } catch (Exception e) {
            BridgeLogger.error(TAG, "onEvent: err", e);
            JsonObject configMap = new JsonObject();
            configMap.addProperty("code", -60L);
            configMap.addProperty("msg", "webbridge json transform err");
            bridgeCallback.callback(req.callback, configMap.toString());
        }
    }
});
            return getProxy().getTmebaseProxyManager().getSProxyTmebaseEventApi().doActionUnregistertmebaseEventApionPageHide(bridgeRequest);
        } else if (TMEBASEEVENT_ACTION_9.equals(action)) {
            // Theme change registration uses OnThemeChangeReq, the last of the five event-specific
            // request classes.
            final OnThemeChangeReq req = getGson().fromJson(params, OnThemeChangeReq.class);
            BridgeRequest<OnThemeChangeReq, DefaultResponse> bridgeRequest = new BridgeRequest<OnThemeChangeReq, DefaultResponse>(getBridgeContext(), action, req,
                new ResultCallback<DefaultResponse>() {

    @Override
    public void callbackErr(int code, String msg) {
        JsonObject configMap = new JsonObject();
        configMap.addProperty("code", -1L);
        configMap.addProperty("msg", msg);
        bridgeCallback.callback(req.callback, configMap.toString());
    }

    @Override
    public void callback(DefaultResponse rsp) {
        try {
            String resultStr = getGson().toJson(rsp);
            JsonObject result = getGson().fromJson(resultStr, JsonObject.class);
            JsonObject configMap = new JsonObject();
            configMap.addProperty("code", 0L);
            configMap.add("data", result);
            // Success and error replies go to the same req.callback, so the page tells them apart
            // by the code field: 0, -1 or -60.
            bridgeCallback.callback(req.callback, configMap.toString());
        } catch (Exception e) {
            BridgeLogger.error(TAG, "onEvent: err", e);
            JsonObject configMap = new JsonObject();
            configMap.addProperty("code", -60L);
            configMap.addProperty("msg", "webbridge json transform err");
            bridgeCallback.callback(req.callback, configMap.toString());
        }
    }
});
            return getProxy().getTmebaseProxyManager().getSProxyTmebaseEventApi().doActionRegistertmebaseEventApionThemeChange(bridgeRequest);
        } else if (TMEBASEEVENT_ACTION_10.equals(action)) {
            // Unregister for theme change; pairs with ACTION_9 and is the last action in the
            // chain.
            final DefaultRequest req = getGson().fromJson(params, DefaultRequest.class);
            BridgeRequest<DefaultRequest, DefaultResponse> bridgeRequest = new BridgeRequest<DefaultRequest, DefaultResponse>(getBridgeContext(), action, req,
                new ResultCallback<DefaultResponse>() {

    @Override
    public void callbackErr(int code, String msg) {
        JsonObject configMap = new JsonObject();
        configMap.addProperty("code", -1L);
        configMap.addProperty("msg", msg);
        bridgeCallback.callback(req.callback, configMap.toString());
    }

    @Override
    public void callback(DefaultResponse rsp) {
        // Same conversion as above; a failure here still produces the -60 reply for the theme
        // change unregister.
        try {
            String resultStr = getGson().toJson(rsp);
            JsonObject result = getGson().fromJson(resultStr, JsonObject.class);
            JsonObject configMap = new JsonObject();
            configMap.addProperty("code", 0L);
            configMap.add("data", result);
            bridgeCallback.callback(req.callback, configMap.toString());
        } catch (Exception e) {
            BridgeLogger.error(TAG, "onEvent: err", e);
            JsonObject configMap = new JsonObject();
            configMap.addProperty("code", -60L);
            configMap.addProperty("msg", "webbridge json transform err");
            bridgeCallback.callback(req.callback, configMap.toString());
        }
    }
});
            // The result of this last proxy call is returned directly, as in every other branch.
            return getProxy().getTmebaseProxyManager().getSProxyTmebaseEventApi().doActionUnregistertmebaseEventApionThemeChange(bridgeRequest);
        }
        // Reached only when action matches none of the ten names; the superclass decides the
        // result for such actions.
        return super.onEvent(action, params, bridgeCallback);
    }
}
