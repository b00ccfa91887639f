package com.lordaren.lib_webbridge.api.playlet.pages;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.playlet.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.playlet.common.DefaultResponse;

import app.webbridge2.ActivityLifecycleListener;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

/**
 * Host side of the PlayletPagesApi bridge module: each doAction method answers one page action; return
 * true only when the request is handled and answered through its callback.
 */
public interface PlayletPagesApiProxy extends ActivityLifecycleListener {
    boolean doActionJumpToSupportTreehole(BridgeRequest<DefaultRequest, DefaultResponse> request);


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
