/*
 * Fallback bundle proxy that does no bundle work. Each action method only logs its request at
 * debug level and returns false, and the four lifecycle methods are empty. None of the action
 * methods call the request's result callback, so no success or error envelope reaches the page
 * from them. Activity and permission results are handed to ActivityBridgeHelper with this proxy as
 * the listener.
 */
package com.lordaren.lib_webbridge.api.tmebase.bundle;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.tmebase.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tmebase.common.DefaultResponse;

import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

import bridgelog.BridgeLogger;

public class TmebaseBundleApiProxyDefault implements TmebaseBundleApiProxy {
    /**
     * Debug log tag shared by the four action methods.
     */
    private static final String TAG = "tmebaseBundleApiProxyDefault";

    public TmebaseBundleApiProxyDefault() {
    }

    /**
     * Lifecycle hooks are intentionally empty: this proxy keeps no state to set up or release.
     */
    @Override
    public void onCreate(BridgeContext service) {
    }

    @Override
    public void onResume(BridgeContext service) {
    }

    @Override
    public void onPause(BridgeContext service) {
    }

    @Override
    public void onDestroy(BridgeContext service) {
    }

    /**
     * Logs the parsed request and returns false without replying, leaving the page's callback
     * unanswered by this path.
     */
    @Override
    public boolean doActionTmebaseBundleApisetPackageUrls (BridgeRequest<SetPackageUrlsReq, DefaultResponse> req) {
        // Builds the log text from req.value's toString, so req.value must be non-null here.
        BridgeLogger.debug(TAG, "doActionTmebaseBundleApisetPackageUrls,req=" + req.value.toString());
        return false;
    }

    /**
     * Download action: logged and reported as false; nothing is fetched.
     */
    @Override
    public boolean doActionTmebaseBundleApidownloadBundle (BridgeRequest<DownloadBundleReq, DefaultResponse> req) {
        BridgeLogger.debug(TAG, "doActionTmebaseBundleApidownloadBundle,req=" + req.value.toString());
        return false;
    }

    /**
     * Delete action: logged and reported as false; no bundle is removed.
     */
    @Override
    public boolean doActionTmebaseBundleApideleteBundle (BridgeRequest<DeleteBundleReq, DefaultResponse> req) {
        BridgeLogger.debug(TAG, "doActionTmebaseBundleApideleteBundle,req=" + req.value.toString());
        return false;
    }

    /**
     * Get-all action: logged and reported as false, so no GetAllBundleRsp is produced.
     */
    @Override
    public boolean doActionTmebaseBundleApigetAllBundle (BridgeRequest<DefaultRequest, GetAllBundleRsp> req) {
        BridgeLogger.debug(TAG, "doActionTmebaseBundleApigetAllBundle,req=" + req.value.toString());
        return false;
    }

    /**
     * Passes the activity result on to ActivityBridgeHelper together with this proxy.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityBridgeHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Permission results follow the same route through ActivityBridgeHelper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ActivityBridgeHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
