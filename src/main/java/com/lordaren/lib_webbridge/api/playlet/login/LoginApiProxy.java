package com.lordaren.lib_webbridge.api.playlet.login;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.playlet.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.playlet.common.DefaultResponse;

import app.webbridge2.ActivityLifecycleListener;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

/**
 * Host side of the LoginApi bridge module: each doAction method answers one page action; return
 * true only when the request is handled and answered through its callback.
 */
public interface LoginApiProxy extends ActivityLifecycleListener {
    boolean doActionLoginPop(BridgeRequest<LoginPopReq, LoginPopRsp> request);

    boolean doActionLogout(BridgeRequest<LogoutReq, LogoutRsp> request);

    boolean doActionShowThirdPartyLoginDelayDialog(BridgeRequest<DefaultRequest, DefaultResponse> request);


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
