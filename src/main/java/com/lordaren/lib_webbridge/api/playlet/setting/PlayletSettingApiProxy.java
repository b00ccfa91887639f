/*
 * Contract that PlayletSettingPlugin calls when the page reports a teen mode change. An
 * implementation gets the parsed TeenModeStatusChangedReq wrapped with a result callback and
 * replies with a DefaultResponse through it, and its boolean becomes onEvent's result. Activity
 * lifecycle, activity-result and permission-result notifications also arrive here.
 */
package com.lordaren.lib_webbridge.api.playlet.setting;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.playlet.common.DefaultResponse;

import app.webbridge2.ActivityLifecycleListener;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

public interface PlayletSettingApiProxy extends ActivityLifecycleListener {
    /**
     * 定义teen模式状态发生变化
     * @param req 状态
     */
    boolean doActionTeenModeStatusChanged(BridgeRequest<TeenModeStatusChangedReq, DefaultResponse> req);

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
