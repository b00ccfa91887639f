/*
 * Contract that VideoRTCPlugin calls to subscribe and unsubscribe the page from onSyncPlayProgress
 * events. Each method receives the parsed request wrapped with a ResultCallback for a
 * DefaultResponse, and its boolean becomes onEvent's result. Activity lifecycle, activity-result
 * and permission-result notifications are part of the same contract.
 */
package com.lordaren.lib_webbridge.api.playlet.video;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.playlet.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.playlet.common.DefaultResponse;

import app.webbridge2.ActivityLifecycleListener;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

public interface VideoRTCProxy extends ActivityLifecycleListener {
    /**
     * 注册同步播放进度事件到H5
     */
    boolean doActionRegisteronSyncPlayProgress(BridgeRequest<OnSyncPlayProgressReq, DefaultResponse> req);

    /**
     * 取消注册同步播放进度事件到H5
     */
    boolean doActionUnregisteronSyncPlayProgress(BridgeRequest<DefaultRequest, DefaultResponse> req);

    @Override
    void onResume(BridgeContext bridgeContext);

    @Override
    void onPause(BridgeContext bridgeContext);

    @Override
    void onDestroy(BridgeContext bridgeContext);

    @Override
    void onCreate(BridgeContext bridgeContext);

    @Override
    void onActivityResult(int i, int i2, Intent intent);

    @Override
    void onRequestPermissionsResult(int i, String[] strArr, int[] iArr);
}
