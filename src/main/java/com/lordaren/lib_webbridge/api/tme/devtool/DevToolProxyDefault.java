/*
 * Baseline DevToolProxy that logs each incoming action request and itself handles only the
 * quick-action event subscription. The register and unregister actions add or remove the
 * notifyQuickAction event name on the request context's event registry, reply with an empty
 * DefaultResponse and return true. The other ten actions log and return false without invoking the
 * callback. Activity-result and permission-result calls are forwarded to ActivityBridgeHelper with
 * this instance, while the create, resume, pause and destroy hooks do nothing.
 */
package com.lordaren.lib_webbridge.api.tme.devtool;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.tme.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tme.common.DefaultResponse;

import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

import bridgelog.BridgeLogger;

public class DevToolProxyDefault implements DevToolProxy {
    /**
     * Log tag passed to every BridgeLogger call in this class.
     */
    private static final String TAG = "DevToolProxyDefault";

    @Override
    public boolean doActionRegisternotifyQuickAction(BridgeRequest<NotifyQuickActionReq, DefaultResponse> jsonBridgeRequest) {
        // The log line calls value.toString(), so a request whose value is null throws
        // NullPointerException here, before any event is registered.
        BridgeLogger.log(TAG, "doActionRegisternotifyQuickAction,req=" + jsonBridgeRequest.value.toString());
        // Registration goes through this request's own context, so the subscription lives in that
        // bridge context's registry. The name is NotifyQuickActionRspEventMsg.EVENT_NAME, which
        // ties the subscription to the message type pushed for quick actions.
        jsonBridgeRequest.context.getEventRegistry().registerEvent(NotifyQuickActionRspEventMsg.EVENT_NAME);
        // The reply is sent only after the registration call returns, so the page is answered once
        // the event name is in the registry.
        jsonBridgeRequest.callbackTarget.callback(new DefaultResponse());
        // Returns true only after the callback has already been invoked with a response.
        return true;
    }

    @Override
    public boolean doActionUnregisternotifyQuickAction(BridgeRequest<DefaultRequest, DefaultResponse> jsonBridgeRequest) {
        BridgeLogger.log(TAG, "doActionUnregisternotifyQuickAction,req=" + jsonBridgeRequest.value.toString());
        // Removes the same event name that doActionRegisternotifyQuickAction adds, from the
        // registry of the context this request came from.
        jsonBridgeRequest.context.getEventRegistry().unregisterEvent(NotifyQuickActionRspEventMsg.EVENT_NAME);
        jsonBridgeRequest.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    @Override
    public boolean doActionGetAppDebugInfo(BridgeRequest<GetAppDebugInfoReq, GetAppDebugInfoRsp> jsonBridgeRequest) {
        BridgeLogger.log(TAG, "doActionGetAppDebugInfo,req=" + jsonBridgeRequest.value.toString());
        // Returns false without touching callbackTarget. Every action below follows the same
        // log-then-false pattern and sends no response from this class.
        return false;
    }

    @Override
    public boolean doActionShowClientToolPage(BridgeRequest<ShowClientToolPageReq, ShowClientToolPageRsp> jsonBridgeRequest) {
        BridgeLogger.log(TAG, "doActionShowClientToolPage,req=" + jsonBridgeRequest.value.toString());
        return false;
    }

    @Override
    public boolean doActionUploadClientLogFile(BridgeRequest<UploadClientLogFileReq, UploadClientLogFileRsp> jsonBridgeRequest) {
        BridgeLogger.log(TAG, "doActionUploadClientLogFile,req=" + jsonBridgeRequest.value.toString());
        return false;
    }

    @Override
    public boolean doActionExecuteQuickAction(BridgeRequest<ExecuteQuickActionReq, ExecuteQuickActionRsp> jsonBridgeRequest) {
        BridgeLogger.log(TAG, "doActionExecuteQuickAction,req=" + jsonBridgeRequest.value.toString());
        return false;
    }

    @Override
    public boolean doActionShowKtvRoomInfo(BridgeRequest<ShowKtvRoomInfoReq, ShowKtvRoomInfoRsp> jsonBridgeRequest) {
        BridgeLogger.log(TAG, "doActionShowKtvRoomInfo,req=" + jsonBridgeRequest.value.toString());
        return false;
    }

    @Override
    public boolean doActionOpenGlobalSuspendView(BridgeRequest<OpenGlobalSuspendViewReq, OpenGlobalSuspendViewRsp> jsonBridgeRequest) {
        BridgeLogger.log(TAG, "doActionOpenGlobalSuspendView,req=" + jsonBridgeRequest.value.toString());
        return false;
    }

    @Override
    public boolean doActionChangeBoundingClientRect(BridgeRequest<ChangeBoundingClientRectRep, ChangeBoundingClientRectRsp> jsonBridgeRequest) {
        BridgeLogger.log(TAG, "doActionChangeBoundingClientRect,req=" + jsonBridgeRequest.value.toString());
        return false;
    }

    @Override
    public boolean doActionGetCurrentRoomDebugInfo(BridgeRequest<GetCurrentRoomDebugInfoReq, GetCurrentRoomDebugInfoRsp> jsonBridgeRequest) {
        BridgeLogger.log(TAG, "doActionGetCurrentRoomDebugInfo,req=" + jsonBridgeRequest.value.toString());
        return false;
    }

    @Override
    public boolean doActionCloseGlobalSuspendView(BridgeRequest<CloseGlobalSuspendViewReq, CloseGlobalSuspendViewRsp> jsonBridgeRequest) {
        BridgeLogger.log(TAG, "doActionCloseGlobalSuspendView,req=" + jsonBridgeRequest.value.toString());
        return false;
    }

    @Override
    public boolean doActionToggleDraggableView(BridgeRequest<ToggleDraggableViewReq, ToggleDraggableViewRsp> jsonBridgeRequest) {
        BridgeLogger.log(TAG,"doActionToggleDraggableView,req=" + jsonBridgeRequest.value.toString());
        return false;
    }

    /**
     * The four context lifecycle hooks are empty because this class keeps no per-context state to
     * set up or release.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Delegates to ActivityBridgeHelper, passing this proxy together with the unchanged
        // permission request code, names and results.
        ActivityBridgeHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Delegates in the same way as permission results, passing this proxy with the unchanged
        // request code, result code and Intent.
        ActivityBridgeHelper.onActivityResult(this, requestCode, resultCode, data);
    }
}
