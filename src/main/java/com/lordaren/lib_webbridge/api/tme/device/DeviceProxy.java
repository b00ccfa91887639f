/*
 * Declares the device module's host calls: eleven actions, plus the activity lifecycle,
 * activity-result and permission-result hooks the host passes on. Each action takes a wrapper that
 * pairs the page's parsed request with a reply typed to that action's response.
 */
package com.lordaren.lib_webbridge.api.tme.device;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.tme.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tme.common.DefaultResponse;

import app.webbridge2.ActivityLifecycleListener;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

/**
 * Host side of the Device bridge module: each doAction method answers one page action; return
 * true only when the request is handled and answered through its callback.
 */
public interface DeviceProxy extends ActivityLifecycleListener {
    boolean doActionCheckAppShouldUpdate(BridgeRequest<DefaultRequest, CheckAppShouldUpdateRsp> request);

    boolean doActionWriteData(BridgeRequest<WriteDataReq, DefaultResponse> request);

    boolean doActionReadData(BridgeRequest<ReadDataReq, ReadDataRsp> request);

    /**
     * Storage actions address entries by host; delete also names a key, while clear takes only the
     * host.
     */
    boolean doActionDeleteData(BridgeRequest<DeleteDataReq, DefaultResponse> request);

    boolean doActionClearData(BridgeRequest<ClearDataReq, DefaultResponse> request);

    boolean doActionGetNetworkType(BridgeRequest<DefaultRequest, GetNetworkTypeRsp> request);

    boolean doActionGetDeviceBaseInfo(BridgeRequest<DefaultRequest, GetDeviceBaseInfoRsp> request);

    /**
     * Keyboard and image upload read page arguments from their own request classes; avatar upload
     * and photograph take only the callback id and answer with their own response types.
     */
    boolean doActionShowKeyboard(BridgeRequest<ShowKeyboardReq, ShowKeyboardRsp> request);

    boolean doActionUploadAvatar(BridgeRequest<DefaultRequest, UploadAvatarRsp> request);

    boolean doActionUploadImage(BridgeRequest<UploadImageReq, UploadImageRsp> request);

    boolean doActionPhotograph(BridgeRequest<DefaultRequest, PhotographRsp> request);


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
