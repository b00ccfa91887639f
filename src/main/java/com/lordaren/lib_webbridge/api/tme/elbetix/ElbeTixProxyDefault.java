/*
 * Implements every ElbeTixProxy method with no host behaviour: each action method writes one info
 * line naming itself and returns false without touching the request, its callback or a response
 * object. The four lifecycle methods are empty, and only the two Android result callbacks do work,
 * handing their arguments on to ActivityBridgeHelper. The class keeps no state beyond its log tag.
 * A host that supports only some actions can extend it and override just those methods, leaving
 * false for the rest.
 */
package com.lordaren.lib_webbridge.api.tme.elbetix;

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
public class ElbeTixProxyDefault implements ElbeTixProxy {
    /**
     * Every log line here uses this tag, and each message names its action, so the log shows which
     * page calls went unanswered.
     */
    private static final String TAG = "ElbeTixProxyDefault";

    /**
     * No callback is invoked before returning false; answering here as well would give the page a
     * second reply once the caller answers it.
     */
    @Override
    public boolean doActionCloseWebview(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionCloseWebview, not handled");
        return false;
    }

    @Override
    public boolean doActionSetStatusBar(BridgeRequest<SetStatusBarReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionSetStatusBar, not handled");
        return false;
    }

    /**
     * No listener is recorded, so the matching unregister actions below have nothing to remove.
     */
    @Override
    public boolean doActionRegisteronKegeResume(BridgeRequest<OnPageShowReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionRegisteronKegeResume, not handled");
        return false;
    }

    @Override
    public boolean doActionRegisteronKegeHide(BridgeRequest<OnPageHideReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionRegisteronKegeHide, not handled");
        return false;
    }

    @Override
    public boolean doActionUnregisteronKegeHide(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionUnregisteronKegeHide, not handled");
        return false;
    }

    @Override
    public boolean doActionUnregisteronKegeResume(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionUnregisteronKegeResume, not handled");
        return false;
    }

    @Override
    public boolean doActionForbidSlip(BridgeRequest<ForbidSlipReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionForbidSlip, not handled");
        return false;
    }

    @Override
    public boolean doActionLockScreen(BridgeRequest<LockScreenReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionLockScreen, not handled");
        return false;
    }

    /**
     * The page's level, tag and msg are not written anywhere; only the action name is logged.
     */
    @Override
    public boolean doActionLog(BridgeRequest<LogReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionLog, not handled");
        return false;
    }

    /**
     * The message from the page is dropped unread.
     */
    @Override
    public boolean doActionPostMessageToWeb(BridgeRequest<PostMessageToWebReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionPostMessageToWeb, not handled");
        return false;
    }

    @Override
    public boolean doActionPageShow(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionPageShow, not handled");
        return false;
    }

    @Override
    public boolean doActionClearSuspensionWindow(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionClearSuspensionWindow, not handled");
        return false;
    }

    /**
     * No SetWebWindowRsp is built on this path.
     */
    @Override
    public boolean doActionSetWebWindow(BridgeRequest<SetWebWindowReq, SetWebWindowRsp> request) {
        BridgeLogger.info(TAG, "doActionSetWebWindow, not handled");
        return false;
    }

    @Override
    public boolean doActionClearCloseWebviewConfirm(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionClearCloseWebviewConfirm, not handled");
        return false;
    }

    @Override
    public boolean doActionSetSuspensionWindow(BridgeRequest<SetSuspensionWindowReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionSetSuspensionWindow, not handled");
        return false;
    }

    @Override
    public boolean doActionSetCloseWebviewConfirm(BridgeRequest<CloseWebviewConfirmReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionSetCloseWebviewConfirm, not handled");
        return false;
    }

    @Override
    public boolean doActionCloseLoading(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionCloseLoading, not handled");
        return false;
    }

    @Override
    public boolean doActionUpgrade(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionUpgrade, not handled");
        return false;
    }

    /**
     * The request's forceChannel is never read, so neither the share panel nor a direct channel is
     * opened, and no CallShareUnionRsp is filled.
     */
    @Override
    public boolean doActionCallShare(BridgeRequest<CallShareUnionReq, CallShareUnionRsp> request) {
        BridgeLogger.info(TAG, "doActionCallShare, not handled");
        return false;
    }

    @Override
    public boolean doActionCallShareCopyLink(BridgeRequest<CallShareCopyLinkReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionCallShareCopyLink, not handled");
        return false;
    }

    @Override
    public boolean doActionCallShareQQ(BridgeRequest<CallShareReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionCallShareQQ, not handled");
        return false;
    }

    @Override
    public boolean doActionCallShareWechat(BridgeRequest<CallShareReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionCallShareWechat, not handled");
        return false;
    }

    @Override
    public boolean doActionEvvivoReload(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionEvvivoReload, not handled");
        return false;
    }

    /**
     * The scheme string is neither opened nor checked.
     */
    @Override
    public boolean doActionHandleScheme(BridgeRequest<HandleSchemeReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionHandleScheme, not handled");
        return false;
    }

    /**
     * No IsAppFrontRsp is filled, so this class never reports isFront as true or false.
     */
    @Override
    public boolean doActionIsAppFront(BridgeRequest<DefaultRequest, IsAppFrontRsp> request) {
        BridgeLogger.info(TAG, "doActionIsAppFront, not handled");
        return false;
    }

    /**
     * hideToast has no effect here, since no image is saved and no toast is shown.
     */
    @Override
    public boolean doActionSaveImage(BridgeRequest<SaveImageReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionSaveImage, not handled");
        return false;
    }

    @Override
    public boolean doActionShareImage(BridgeRequest<ShareImageReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionShareImage, not handled");
        return false;
    }

    /**
     * The url is not loaded.
     */
    @Override
    public boolean doActionWebview(BridgeRequest<WebviewReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionWebview, not handled");
        return false;
    }

    @Override
    public boolean doActionIsWebViewFront(BridgeRequest<DefaultRequest, IsWebViewFrontRsp> request) {
        BridgeLogger.info(TAG, "doActionIsWebViewFront, not handled");
        return false;
    }

    /**
     * Nothing is unregistered and no unRegisterEvents list is built.
     */
    @Override
    public boolean doActionUnRegisterEventAll(BridgeRequest<DefaultRequest, UnRegisterEventAllRsp> request) {
        BridgeLogger.info(TAG, "doActionUnRegisterEventAll, not handled");
        return false;
    }

    /**
     * The lifecycle hooks are empty; with no state to set up or release, the order in which the
     * container calls them makes no difference here.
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

    /**
     * With nothing to free, a proxy still used after onDestroy just logs and returns false as
     * before.
     */
    @Override
    public void onDestroy(BridgeContext bridgeContext) {
    }

    /**
     * Result and permission callbacks go to ActivityBridgeHelper with this proxy as the listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Nothing is filtered by requestCode here, so every result that reaches this proxy,
        // including codes it never started, goes to the helper unchanged.
        ActivityBridgeHelper.onActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results take the same path, with both arrays passed on as received.
        ActivityBridgeHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
