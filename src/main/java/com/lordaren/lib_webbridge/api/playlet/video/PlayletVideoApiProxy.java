/*
 * Contract that PlayletVideoPlugin calls to answer getCodecMask. The implementation receives a
 * DefaultRequest wrapped with a result callback, replies with a GetCodecMaskRsp through that
 * callback, and its boolean becomes onEvent's result. Activity lifecycle, activity-result and
 * permission-result notifications also arrive here.
 */
package com.lordaren.lib_webbridge.api.playlet.video;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.playlet.common.DefaultRequest;

import app.webbridge2.ActivityLifecycleListener;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

public interface PlayletVideoApiProxy extends ActivityLifecycleListener {
    /**
     * 获取设备支持的编解码
     */
    boolean doActionGetCodecMask(BridgeRequest<DefaultRequest, GetCodecMaskRsp> req);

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
