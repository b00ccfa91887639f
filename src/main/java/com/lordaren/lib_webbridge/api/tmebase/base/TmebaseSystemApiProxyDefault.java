/*
 * Answers none of the four system queries (system info, device info, app base info, system
 * setting). The request is never touched and no response object is built, so the outcome rests
 * entirely on the false return. Lifecycle hooks are empty, while activity and permission results
 * still reach ActivityBridgeHelper. A host that can answer one query can subclass this and
 * override only that method.
 */
package com.lordaren.lib_webbridge.api.tmebase.base;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.tmebase.common.DefaultRequest;

import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

import bridgelog.BridgeLogger;

/**
 * Fallback that handles nothing: each action is only logged and false goes back to the plugin,
 * which then answers the page that the action is not supported.
 */
public class TmebaseSystemApiProxyDefault implements TmebaseSystemApiProxy {
    /**
     * Equals the class's simple name and tags every log line written here.
     */
    private static final String TAG = "TmebaseSystemApiProxyDefault";

    /**
     * Writes one info line naming the action, then returns false. The request's callback is never
     * called, so GetSystemInfoRsp stays unfilled.
     */
    @Override
    public boolean doActionTmebaseSystemApigetSystemInfo(BridgeRequest<DefaultRequest, GetSystemInfoRsp> request) {
        BridgeLogger.info(TAG, "doActionTmebaseSystemApigetSystemInfo, not handled");
        return false;
    }

    @Override
    public boolean doActionTmebaseSystemApigetDeviceInfo(BridgeRequest<DefaultRequest, GetDeviceInfoRsp> request) {
        BridgeLogger.info(TAG, "doActionTmebaseSystemApigetDeviceInfo, not handled");
        return false;
    }

    @Override
    public boolean doActionTmebaseSystemApigetAppBaseInfo(BridgeRequest<DefaultRequest, GetAppBaseInfoRsp> request) {
        BridgeLogger.info(TAG, "doActionTmebaseSystemApigetAppBaseInfo, not handled");
        return false;
    }

    @Override
    public boolean doActionTmebaseSystemApigetSystemSetting(BridgeRequest<DefaultRequest, GetSystemSettingRsp> request) {
        BridgeLogger.info(TAG, "doActionTmebaseSystemApigetSystemSetting, not handled");
        return false;
    }

    /**
     * All four lifecycle hooks are empty, so an overriding subclass loses nothing by skipping the
     * super call.
     */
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
        // The arrays are passed on as received; nothing here checks whether they are empty or of
        // matching length.
        ActivityBridgeHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
