/*
 * Default subscription handling. Each action logs the request, registers or unregisters the
 * onSyncPlayProgress name in the request context's event registry, answers at once with a new
 * DefaultResponse, and returns true. Lifecycle hooks do nothing, and activity and permission
 * results are forwarded to ActivityBridgeHelper with this proxy.
 */
package com.lordaren.lib_webbridge.api.playlet.video;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.playlet.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.playlet.common.DefaultResponse;

import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

import bridgelog.BridgeLogger;

public class VideoRTCProxyDefault implements VideoRTCProxy {
    private static final String TAG = "VideoRTCProxyDefault";

    @Override
    public boolean doActionRegisteronSyncPlayProgress(BridgeRequest<OnSyncPlayProgressReq, DefaultResponse> req) {
        BridgeLogger.info(TAG, "doActionRegisteronSyncPlayProgress,req=" + req.value.toString());
        // Registration happens before the reply, so the event name is already in the registry when
        // the page receives its success callback.
        req.context.getEventRegistry().registerEvent(VideoRTCEventDefault.VIDEORTC_EVENT_1);
        // Calls the plugin's ResultCallback.callback, which sends code 0 with this response under
        // data.
        req.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    @Override
    public boolean doActionUnregisteronSyncPlayProgress(BridgeRequest<DefaultRequest, DefaultResponse> req) {
        BridgeLogger.info(TAG, "doActionUnregisteronSyncPlayProgress,req=" + req.value.toString());
        // Uses the same VIDEORTC_EVENT_1 name as registration, so both actions name the same
        // event.
        req.context.getEventRegistry().unregisterEvent(VideoRTCEventDefault.VIDEORTC_EVENT_1);
        req.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    @Override
    public void onResume(BridgeContext bridgeContext) {
        
    }

    @Override
    public void onPause(BridgeContext bridgeContext) {
        
    }

    @Override
    public void onDestroy(BridgeContext bridgeContext) {
        
    }

    @Override
    public void onCreate(BridgeContext bridgeContext) {
        
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        ActivityBridgeHelper.onActivityResult(this, i, i2, intent);
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        ActivityBridgeHelper.onRequestPermissionsResult(this, i, strArr, iArr);
    }

}
