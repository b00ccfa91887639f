/*
 * Contract that PlayletPrefetchPlugin calls to serve getData. An implementation receives the
 * parsed request wrapped with a result callback and answers through that callback, and its boolean
 * becomes onEvent's return value. It also receives activity lifecycle, activity-result and
 * permission-result notifications.
 */
package com.lordaren.lib_webbridge.api.playlet.prefetch;

import android.content.Intent;

import app.webbridge2.ActivityLifecycleListener;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

public interface PlayletPrefetchApiProxy extends ActivityLifecycleListener {
    /**
     * 提供预先下载的资源
     */
    boolean doActionGetData(BridgeRequest<GetCacheDataReq, GetCacheDataRsp> req);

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
