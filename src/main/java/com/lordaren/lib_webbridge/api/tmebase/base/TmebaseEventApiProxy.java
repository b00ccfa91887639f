/*
 * Declares ten bridge actions in five pairs, one pair per event named in TmebaseEventEvent: app
 * hide, app show, page hide, page show and theme change. Each register action takes that event's
 * own request class, each unregister action takes DefaultRequest, and all ten answer with
 * DefaultResponse. The six lifecycle and result methods come from ActivityLifecycleListener.
 */
package com.lordaren.lib_webbridge.api.tmebase.base;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.tmebase.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tmebase.common.DefaultResponse;

import app.webbridge2.ActivityLifecycleListener;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

/**
 * Host side of the TmebaseEventApi bridge module: each doAction method answers one page action; return
 * true only when the request is handled and answered through its callback.
 */
public interface TmebaseEventApiProxy extends ActivityLifecycleListener {
    /**
     * OnAppHideReq, like each register request class, extends CallbackHolder; only the register
     * side of a pair has an event-specific request type.
     */
    boolean doActionRegistertmebaseEventApionAppHide(BridgeRequest<OnAppHideReq, DefaultResponse> request);

    boolean doActionRegistertmebaseEventApionAppShow(BridgeRequest<OnAppShowReq, DefaultResponse> request);

    boolean doActionRegistertmebaseEventApionPageHide(BridgeRequest<OnPageHideReq, DefaultResponse> request);

    boolean doActionRegistertmebaseEventApionPageShow(BridgeRequest<OnPageShowReq, DefaultResponse> request);

    boolean doActionRegistertmebaseEventApionThemeChange(BridgeRequest<OnThemeChangeReq, DefaultResponse> request);

    /**
     * Unregister actions share DefaultRequest, so the page passes no event-specific arguments when
     * it stops listening.
     */
    boolean doActionUnregistertmebaseEventApionAppHide(BridgeRequest<DefaultRequest, DefaultResponse> request);

    boolean doActionUnregistertmebaseEventApionAppShow(BridgeRequest<DefaultRequest, DefaultResponse> request);

    boolean doActionUnregistertmebaseEventApionPageHide(BridgeRequest<DefaultRequest, DefaultResponse> request);

    boolean doActionUnregistertmebaseEventApionPageShow(BridgeRequest<DefaultRequest, DefaultResponse> request);

    boolean doActionUnregistertmebaseEventApionThemeChange(BridgeRequest<DefaultRequest, DefaultResponse> request);


    /**
     * An implementation must supply these six listener methods as well as the ten actions.
     */
    @Override
    void onCreate(BridgeContext bridgeContext);

    @Override
    void onResume(BridgeContext bridgeContext);

    @Override
    void onPause(BridgeContext bridgeContext);

    @Override
    void onDestroy(BridgeContext bridgeContext);

    @Override
    void onActivityResult(int requestCode, int resultCode, Intent intent);

    @Override
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
