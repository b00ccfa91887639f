package com.lordaren.lib_webbridge.api.playlet.pages;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.playlet.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.playlet.common.DefaultResponse;

import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

import bridgelog.BridgeLogger;

/**
 * Fallback that handles nothing: each action is only logged and false goes back to the plugin,
 * which then answers the page that the action is not supported.
 */
public class PlayletPagesApiProxyDefault implements PlayletPagesApiProxy {
    private static final String TAG = "PlayletPagesApiProxyDefault";

    @Override
    public boolean doActionJumpToSupportTreehole(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionJumpToSupportTreehole, not handled");
        return false;
    }

    @Override
    public void onCreate(BridgeContext bridgeContext) {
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

    /**
     * Result and permission callbacks go to ActivityBridgeHelper with this proxy as the listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ActivityBridgeHelper.onActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ActivityBridgeHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
