/*
 * Serves a web page's requests to subscribe to and unsubscribe from five host events: app hide,
 * app show, page hide, page show and theme change. Each register handler adds the event's name to
 * the request context's event registry, and each unregister handler removes it. Every handler then
 * answers the page at once with an empty DefaultResponse and returns true to report the request
 * handled. The names are the same strings TmebaseEventEventDefault sends events under, so registry
 * entries and outgoing events match by name. The lifecycle hooks do nothing, and activity and
 * permission results are passed to ActivityBridgeHelper along with this proxy.
 */
package com.lordaren.lib_webbridge.api.tmebase.base;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.tmebase.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tmebase.common.DefaultResponse;

import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

import bridgelog.BridgeLogger;

/**
 * Holds no fields, so all subscription state lives in each request's BridgeContext registry rather
 * than in this object.
 */
public class TmebaseEventApiProxyDefault implements TmebaseEventApiProxy {
    private static final String TAG = "tmebaseEventApiProxyDefault";

    /**
     * Register handlers share one order: log, register, then call back. The request value must be
     * non-null because its toString is called for the log line, and an exception there skips both
     * the registration and the callback.
     */
    @Override
    public boolean doActionRegistertmebaseEventApionAppHide(BridgeRequest<OnAppHideReq, DefaultResponse> bridgeRequest) {
        BridgeLogger.info(TAG, "doActionRegistertmebaseEventApionAppHide,req=" + bridgeRequest.value.toString());
        // The name is written as a literal here, not taken from TmebaseEventEventDefault's
        // constants, so renaming an event means editing both files.
        bridgeRequest.context.getEventRegistry().registerEvent("tmebaseEventApionAppHide");
        // The response carries no data; it only tells the page that the call reached native code.
        bridgeRequest.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    @Override
    public boolean doActionRegistertmebaseEventApionAppShow(BridgeRequest<OnAppShowReq, DefaultResponse> bridgeRequest) {
        BridgeLogger.info(TAG, "doActionRegistertmebaseEventApionAppShow,req=" + bridgeRequest.value.toString());
        bridgeRequest.context.getEventRegistry().registerEvent("tmebaseEventApionAppShow");
        bridgeRequest.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    @Override
    public boolean doActionRegistertmebaseEventApionPageHide(BridgeRequest<OnPageHideReq, DefaultResponse> bridgeRequest) {
        BridgeLogger.info(TAG, "doActionRegistertmebaseEventApionPageHide,req=" + bridgeRequest.value.toString());
        bridgeRequest.context.getEventRegistry().registerEvent("tmebaseEventApionPageHide");
        bridgeRequest.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    @Override
    public boolean doActionRegistertmebaseEventApionPageShow(BridgeRequest<OnPageShowReq, DefaultResponse> bridgeRequest) {
        BridgeLogger.info(TAG, "doActionRegistertmebaseEventApionPageShow,req=" + bridgeRequest.value.toString());
        bridgeRequest.context.getEventRegistry().registerEvent("tmebaseEventApionPageShow");
        bridgeRequest.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    @Override
    public boolean doActionRegistertmebaseEventApionThemeChange(BridgeRequest<OnThemeChangeReq, DefaultResponse> bridgeRequest) {
        BridgeLogger.info(TAG, "doActionRegistertmebaseEventApionThemeChange,req=" + bridgeRequest.value.toString());
        bridgeRequest.context.getEventRegistry().registerEvent("tmebaseEventApionThemeChange");
        bridgeRequest.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    /**
     * Unregister handlers take a plain DefaultRequest, while the register handlers take
     * event-specific request types. Otherwise they follow the same order: log, remove the name,
     * send an empty response, return true.
     */
    @Override
    public boolean doActionUnregistertmebaseEventApionAppHide(BridgeRequest<DefaultRequest, DefaultResponse> bridgeRequest) {
        BridgeLogger.info(TAG, "doActionUnregistertmebaseEventApionAppHide,req=" + bridgeRequest.value.toString());
        bridgeRequest.context.getEventRegistry().unregisterEvent("tmebaseEventApionAppHide");
        bridgeRequest.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    @Override
    public boolean doActionUnregistertmebaseEventApionAppShow(BridgeRequest<DefaultRequest, DefaultResponse> bridgeRequest) {
        BridgeLogger.info(TAG, "doActionUnregistertmebaseEventApionAppShow,req=" + bridgeRequest.value.toString());
        bridgeRequest.context.getEventRegistry().unregisterEvent("tmebaseEventApionAppShow");
        bridgeRequest.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    @Override
    public boolean doActionUnregistertmebaseEventApionPageHide(BridgeRequest<DefaultRequest, DefaultResponse> bridgeRequest) {
        BridgeLogger.info(TAG, "doActionUnregistertmebaseEventApionPageHide,req=" + bridgeRequest.value.toString());
        bridgeRequest.context.getEventRegistry().unregisterEvent("tmebaseEventApionPageHide");
        bridgeRequest.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    @Override
    public boolean doActionUnregistertmebaseEventApionPageShow(BridgeRequest<DefaultRequest, DefaultResponse> bridgeRequest) {
        BridgeLogger.info(TAG, "doActionUnregistertmebaseEventApionPageShow,req=" + bridgeRequest.value.toString());
        bridgeRequest.context.getEventRegistry().unregisterEvent("tmebaseEventApionPageShow");
        bridgeRequest.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    @Override
    public boolean doActionUnregistertmebaseEventApionThemeChange(BridgeRequest<DefaultRequest, DefaultResponse> bridgeRequest) {
        BridgeLogger.info(TAG, "doActionUnregistertmebaseEventApionThemeChange,req=" + bridgeRequest.value.toString());
        // This string must stay identical to the one registered above, or the registry entry for
        // theme change is never removed.
        bridgeRequest.context.getEventRegistry().unregisterEvent("tmebaseEventApionThemeChange");
        bridgeRequest.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    /**
     * The four lifecycle hooks are deliberately empty, since this proxy keeps nothing of its own
     * to set up or release.
     */
    @Override
    public void onCreate(BridgeContext context) {

    }

    @Override
    public void onResume(BridgeContext context) {

    }

    @Override
    public void onPause(BridgeContext context) {

    }

    @Override
    public void onDestroy(BridgeContext context) {

    }

    /**
     * Activity results are not handled here; they are forwarded to ActivityBridgeHelper together
     * with this proxy instance.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        ActivityBridgeHelper.onActivityResult(this, requestCode, responseCode, data);
    }

    /**
     * Permission results take the same forwarding path as activity results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ActivityBridgeHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
