/*
 * Fallback implementation of the ad proxy. It declines the incentive-ad action by returning false
 * without calling back, while register and unregister add or remove the onCloseAdPage name in the
 * request context's event registry and then answer at once with an empty DefaultResponse. The four
 * lifecycle hooks do nothing, and activity and permission results are forwarded to
 * ActivityBridgeHelper with this proxy passed as the target.
 */
package com.lordaren.lib_webbridge.api.playlet.ad;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.playlet.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.playlet.common.DefaultResponse;

import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

import bridgelog.BridgeLogger;

public class PlayletAdApiProxyDefault implements PlayletAdApiProxy {
    private static final String TAG = "PlayletAdApiProxyDefault";


    /**
     * Only logs the request; it returns false and never invokes the callback, so the page receives
     * no reply for this action from this default.
     */
    @Override
    public boolean doActionShowIncentiveAd(BridgeRequest<ShowIncentiveAdReq, ShowIncentiveAdBaseRsp> request) {

        BridgeLogger.debug(TAG, "doActionShowIncentiveAd,req=" + request.value.toString());

        return false;
    }

    @Override
    public boolean doActionRegisteronCloseAdPage(BridgeRequest<OnCloseAdPageReq, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionRegisteronCloseAdPage,req=" + request.value.toString());
        // Uses OnCloseAdPageRspEventMsg.EVENT_NAME, the same string PlayletAdEventDefault sends
        // under, so registration and sending agree on the event name.
        request.context.getEventRegistry().registerEvent(OnCloseAdPageRspEventMsg.EVENT_NAME);

        // 执行回调
        request.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    @Override
    public boolean doActionUnregisteronCloseAdPage(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionUnregisteronCloseAdPage,req=" + request.value.toString());
        // Removes the name registered by doActionRegisteronCloseAdPage, then replies with an empty
        // response the same way.
        request.context.getEventRegistry().unregisterEvent(OnCloseAdPageRspEventMsg.EVENT_NAME);

        // 执行回调
        request.callbackTarget.callback(new DefaultResponse());
        return true;
    }


    @Override
    public void onCreate(BridgeContext bridgeContext) {

    }

    @Override
    public void onPause(BridgeContext bridgeContext) {

    }

    @Override
    public void onResume(BridgeContext bridgeContext) {

    }

    @Override
    public void onDestroy(BridgeContext bridgeContext) {

    }

    /**
     * Routes results through the shared helper, passing this proxy so the helper can dispatch to
     * it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityBridgeHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ActivityBridgeHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
