/*
 * Fallback for the getData contract. doActionGetData only logs the request and returns false, and
 * it never calls the request's callback, so this class builds no reply JSON for the page. The four
 * lifecycle hooks are empty, and activity results and permission results are handed to
 * ActivityBridgeHelper together with this proxy.
 */
package com.lordaren.lib_webbridge.api.playlet.prefetch;

import android.content.Intent;

import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

import bridgelog.BridgeLogger;

public class PlayletPrefetchApiProxyDefault implements PlayletPrefetchApiProxy {
    private static final String TAG = "PlayletPrefetchApiProxyDefault";

    @Override
    public boolean doActionGetData(BridgeRequest<GetCacheDataReq, GetCacheDataRsp> req) {
        BridgeLogger.info(TAG, "doActionGetData,req=" + req.value.toString());
        // PlayletPrefetchPlugin.onEvent returns this false unchanged as its own result.
        return false;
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
