package com.lordaren.lib_webbridge.api.tme.socialKtv;

import android.content.Intent;


import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeContext;

import bridgelog.BridgeLogger;

/**
 * Fallback that handles nothing: each action is only logged and false goes back to the plugin,
 * which then answers the page that the action is not supported.
 */
public class SocialKtvProxyDefault implements SocialKtvProxy {
    private static final String TAG = "SocialKtvProxyDefault";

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
