/*
 * Declares the host-side contract for devtool bridge actions that a web page can invoke. Each
 * doAction method receives a typed BridgeRequest that pairs a request payload class with its
 * response class, and returns a boolean. The activity lifecycle callbacks are redeclared from
 * ActivityLifecycleListener, so one implementation handles both the action dispatch and the
 * activity events forwarded to the bridge.
 */
package com.lordaren.lib_webbridge.api.tme.devtool;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.tme.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tme.common.DefaultResponse;

import app.webbridge2.ActivityLifecycleListener;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

public interface DevToolProxy extends ActivityLifecycleListener {
    public boolean doActionChangeBoundingClientRect(BridgeRequest<ChangeBoundingClientRectRep, ChangeBoundingClientRectRsp> req);
    public boolean doActionCloseGlobalSuspendView(BridgeRequest<CloseGlobalSuspendViewReq, CloseGlobalSuspendViewRsp> req);
    public boolean doActionExecuteQuickAction(BridgeRequest<ExecuteQuickActionReq, ExecuteQuickActionRsp> req);
    public boolean doActionGetAppDebugInfo(BridgeRequest<GetAppDebugInfoReq, GetAppDebugInfoRsp> req);
    public boolean doActionGetCurrentRoomDebugInfo(BridgeRequest<GetCurrentRoomDebugInfoReq, GetCurrentRoomDebugInfoRsp> req);
    public boolean doActionOpenGlobalSuspendView(BridgeRequest<OpenGlobalSuspendViewReq, OpenGlobalSuspendViewRsp> req);
    /**
     * Register and unregister work as a pair around one quick-action event. Register takes a
     * NotifyQuickActionReq payload, while unregister takes only a DefaultRequest. Both answer with
     * a DefaultResponse rather than a dedicated response type.
     */
    public boolean doActionRegisternotifyQuickAction(BridgeRequest<NotifyQuickActionReq, DefaultResponse> req);
    public boolean doActionShowClientToolPage(BridgeRequest<ShowClientToolPageReq, ShowClientToolPageRsp> req);
    public boolean doActionShowKtvRoomInfo(BridgeRequest<ShowKtvRoomInfoReq, ShowKtvRoomInfoRsp> req);
    public boolean doActionToggleDraggableView(BridgeRequest<ToggleDraggableViewReq, ToggleDraggableViewRsp> req);
    public boolean doActionUnregisternotifyQuickAction(BridgeRequest<DefaultRequest, DefaultResponse> req);
    public boolean doActionUploadClientLogFile(BridgeRequest<UploadClientLogFileReq, UploadClientLogFileRsp> req);

    /**
     * The activity-result and permission-result callbacks receive raw Android values with no
     * BridgeContext. The create, destroy, pause and resume callbacks each receive the
     * BridgeContext they apply to.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    public void onCreate(BridgeContext bridgeContext);

    @Override
    public void onDestroy(BridgeContext bridgeContext);

    @Override
    public void onPause(BridgeContext bridgeContext);

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    @Override
    public void onResume(BridgeContext bridgeContext);
}
