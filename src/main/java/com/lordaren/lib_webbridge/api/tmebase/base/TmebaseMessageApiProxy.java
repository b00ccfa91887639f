/*
 * Contract for the message API's web actions: registering and unregistering the
 * receive-message-to-web event and posting a message to the web side, each taking a typed
 * BridgeRequest and returning a boolean. It also re-declares the ActivityLifecycleListener
 * callbacks, so implementations supply lifecycle, activity result and permission result handling.
 */
package com.lordaren.lib_webbridge.api.tmebase.base;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.tmebase.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tmebase.common.DefaultResponse;

import app.webbridge2.ActivityLifecycleListener;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

public interface TmebaseMessageApiProxy extends ActivityLifecycleListener{
    /**
     * Register takes OnReceiveMessageToWebReq, while unregister needs only a DefaultRequest.
     */
    boolean doActionRegistertmebaseMessageApionReceiveMessageToWeb( final BridgeRequest<OnReceiveMessageToWebReq, DefaultResponse> bridgeRequest);
    boolean doActionUnregistertmebaseMessageApionReceiveMessageToWeb( final BridgeRequest<DefaultRequest, DefaultResponse> bridgeRequest);
    boolean doActionTmebaseMessageApipostMessageToWeb( final BridgeRequest<PostMessageToWebReq, DefaultResponse> bridgeRequest);

    @Override
    void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    void onCreate(BridgeContext context);

    @Override
    void onDestroy(BridgeContext context);

    @Override
    void onPause(BridgeContext context);

    @Override
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    @Override
    void onResume(BridgeContext context);
}
