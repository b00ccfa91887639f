/*
 * Gives every DeviceProxy action a body that returns false without touching the request or calling
 * its reply, so no answer is sent from here. A host can extend it and override only the actions it
 * serves, and the rest keep this behaviour. Lifecycle hooks do nothing, and activity and
 * permission results are forwarded.
 */
package com.lordaren.lib_webbridge.api.tme.device;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.tme.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tme.common.DefaultResponse;

import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

import bridgelog.BridgeLogger;

/**
 * Fallback that handles nothing: each action is only logged and false goes back to the plugin,
 * which then answers the page that the action is not supported.
 */
public class DeviceProxyDefault implements DeviceProxy {
    /**
     * Tag for the info lines; it names the class, so log filters can tell the fallback apart from
     * a real host proxy.
     */
    private static final String TAG = "DeviceProxyDefault";

    /**
     * The request's reply callback is never invoked, so returning false is the only signal that
     * the call went unanswered.
     */
    @Override
    public boolean doActionCheckAppShouldUpdate(BridgeRequest<DefaultRequest, CheckAppShouldUpdateRsp> request) {
        BridgeLogger.info(TAG, "doActionCheckAppShouldUpdate, not handled");
        return false;
    }

    @Override
    public boolean doActionWriteData(BridgeRequest<WriteDataReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionWriteData, not handled");
        return false;
    }

    /**
     * Read requests get no ReadDataRsp either; the page's callback id in the request goes unused.
     */
    @Override
    public boolean doActionReadData(BridgeRequest<ReadDataReq, ReadDataRsp> request) {
        BridgeLogger.info(TAG, "doActionReadData, not handled");
        return false;
    }

    @Override
    public boolean doActionDeleteData(BridgeRequest<DeleteDataReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionDeleteData, not handled");
        return false;
    }

    @Override
    public boolean doActionClearData(BridgeRequest<ClearDataReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionClearData, not handled");
        return false;
    }

    @Override
    public boolean doActionGetNetworkType(BridgeRequest<DefaultRequest, GetNetworkTypeRsp> request) {
        BridgeLogger.info(TAG, "doActionGetNetworkType, not handled");
        return false;
    }

    @Override
    public boolean doActionGetDeviceBaseInfo(BridgeRequest<DefaultRequest, GetDeviceBaseInfoRsp> request) {
        BridgeLogger.info(TAG, "doActionGetDeviceBaseInfo, not handled");
        return false;
    }

    @Override
    public boolean doActionShowKeyboard(BridgeRequest<ShowKeyboardReq, ShowKeyboardRsp> request) {
        BridgeLogger.info(TAG, "doActionShowKeyboard, not handled");
        return false;
    }

    /**
     * Upload and photograph calls start nothing, so no activity result can follow from them in
     * this class.
     */
    @Override
    public boolean doActionUploadAvatar(BridgeRequest<DefaultRequest, UploadAvatarRsp> request) {
        BridgeLogger.info(TAG, "doActionUploadAvatar, not handled");
        return false;
    }

    @Override
    public boolean doActionUploadImage(BridgeRequest<UploadImageReq, UploadImageRsp> request) {
        BridgeLogger.info(TAG, "doActionUploadImage, not handled");
        return false;
    }

    @Override
    public boolean doActionPhotograph(BridgeRequest<DefaultRequest, PhotographRsp> request) {
        BridgeLogger.info(TAG, "doActionPhotograph, not handled");
        return false;
    }

    /**
     * The class holds no state beyond its tag, so the lifecycle hooks have nothing to set up or
     * release.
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
        // Forwarded without checking resultCode or the intent.
        ActivityBridgeHelper.onActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Arguments go to the helper exactly as received; this class does no requestCode filtering
        // of its own.
        ActivityBridgeHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
