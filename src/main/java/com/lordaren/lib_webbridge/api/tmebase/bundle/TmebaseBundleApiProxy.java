/*
 * Defines what a host implements to serve the four bundle actions TmebaseBundlePlugin forwards.
 * Each action method receives a BridgeRequest that pairs the parsed page JSON with a typed result
 * callback. The interface also carries the activity lifecycle and result hooks of
 * ActivityLifecycleListener.
 */
package com.lordaren.lib_webbridge.api.tmebase.bundle;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.tmebase.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tmebase.common.DefaultResponse;

import app.webbridge2.ActivityLifecycleListener;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

public interface TmebaseBundleApiProxy extends ActivityLifecycleListener {
    /**
     * The boolean returned by each action method is passed back unchanged from the plugin's
     * onEvent.
     */
    boolean doActionTmebaseBundleApisetPackageUrls(BridgeRequest<SetPackageUrlsReq, DefaultResponse> bridgeRequest);

    boolean doActionTmebaseBundleApidownloadBundle(BridgeRequest<DownloadBundleReq, DefaultResponse> bridgeRequest);

    boolean doActionTmebaseBundleApideleteBundle(BridgeRequest<DeleteBundleReq, DefaultResponse> bridgeRequest);

    /**
     * Takes a DefaultRequest and answers with a GetAllBundleRsp listing asset and cache bundles.
     */
    boolean doActionTmebaseBundleApigetAllBundle(BridgeRequest<DefaultRequest, GetAllBundleRsp> bridgeRequest);

    /**
     * Redeclared from ActivityLifecycleListener; implementations must still supply all six hooks.
     */
    @Override
    void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    void onCreate(BridgeContext service);

    @Override
    void onDestroy(BridgeContext service);

    @Override
    void onPause(BridgeContext service);

    @Override
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    @Override
    void onResume(BridgeContext service);
}
