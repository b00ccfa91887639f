package com.lordaren.lib_webbridge.api.tmebase.device;

import android.content.Intent;


import app.webbridge2.ActivityLifecycleListener;
import app.webbridge2.BridgeContext;

/**
 * Host side of the TmebaseScreenApi bridge module: each doAction method answers one page action; return
 * true only when the request is handled and answered through its callback.
 */
public interface TmebaseScreenApiProxy extends ActivityLifecycleListener {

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
