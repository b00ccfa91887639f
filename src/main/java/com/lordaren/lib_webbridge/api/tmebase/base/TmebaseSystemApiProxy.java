package com.lordaren.lib_webbridge.api.tmebase.base;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.tmebase.common.DefaultRequest;

import app.webbridge2.ActivityLifecycleListener;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

/**
 * Host side of the TmebaseSystemApi bridge module: each doAction method answers one page action; return
 * true only when the request is handled and answered through its callback.
 */
public interface TmebaseSystemApiProxy extends ActivityLifecycleListener {
    boolean doActionTmebaseSystemApigetSystemInfo(BridgeRequest<DefaultRequest, GetSystemInfoRsp> request);

    boolean doActionTmebaseSystemApigetDeviceInfo(BridgeRequest<DefaultRequest, GetDeviceInfoRsp> request);

    boolean doActionTmebaseSystemApigetAppBaseInfo(BridgeRequest<DefaultRequest, GetAppBaseInfoRsp> request);

    boolean doActionTmebaseSystemApigetSystemSetting(BridgeRequest<DefaultRequest, GetSystemSettingRsp> request);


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
