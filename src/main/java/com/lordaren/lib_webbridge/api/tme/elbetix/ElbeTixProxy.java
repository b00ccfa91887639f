/*
 * Declares the host contract for the ElbeTix page actions, one method per action, each typed by
 * its request arguments and its response data; many actions use DefaultRequest or DefaultResponse
 * where the page sends or gets nothing of its own. Through ActivityLifecycleListener the same
 * object also gets the container's lifecycle, activity-result and permission-result callbacks.
 * ElbeTixProxyDefault implements all of it as a fallback.
 */
package com.lordaren.lib_webbridge.api.tme.elbetix;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.tme.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tme.common.DefaultResponse;

import app.webbridge2.ActivityLifecycleListener;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

/**
 * Host side of the ElbeTix bridge module: each doAction method answers one page action; return
 * true only when the request is handled and answered through its callback.
 */
public interface ElbeTixProxy extends ActivityLifecycleListener {
    boolean doActionCloseWebview(BridgeRequest<DefaultRequest, DefaultResponse> request);

    boolean doActionSetStatusBar(BridgeRequest<SetStatusBarReq, DefaultResponse> request);

    /**
     * OnPageShowReq and OnPageHideReq declare no fields, so registration carries only the
     * callback; the action names pair with ElbeTixEvent's sendonKegeResume and sendonKegeHide.
     */
    boolean doActionRegisteronKegeResume(BridgeRequest<OnPageShowReq, DefaultResponse> request);

    boolean doActionRegisteronKegeHide(BridgeRequest<OnPageHideReq, DefaultResponse> request);

    /**
     * Unregistering takes the plain DefaultRequest rather than the typed registration requests.
     */
    boolean doActionUnregisteronKegeHide(BridgeRequest<DefaultRequest, DefaultResponse> request);

    boolean doActionUnregisteronKegeResume(BridgeRequest<DefaultRequest, DefaultResponse> request);

    boolean doActionForbidSlip(BridgeRequest<ForbidSlipReq, DefaultResponse> request);

    boolean doActionLockScreen(BridgeRequest<LockScreenReq, DefaultResponse> request);

    boolean doActionLog(BridgeRequest<LogReq, DefaultResponse> request);

    boolean doActionPostMessageToWeb(BridgeRequest<PostMessageToWebReq, DefaultResponse> request);

    boolean doActionPageShow(BridgeRequest<DefaultRequest, DefaultResponse> request);

    boolean doActionClearSuspensionWindow(BridgeRequest<DefaultRequest, DefaultResponse> request);

    /**
     * SetWebWindowReq and SetWebWindowRsp declare no fields of their own.
     */
    boolean doActionSetWebWindow(BridgeRequest<SetWebWindowReq, SetWebWindowRsp> request);

    boolean doActionClearCloseWebviewConfirm(BridgeRequest<DefaultRequest, DefaultResponse> request);

    boolean doActionSetSuspensionWindow(BridgeRequest<SetSuspensionWindowReq, DefaultResponse> request);

    boolean doActionSetCloseWebviewConfirm(BridgeRequest<CloseWebviewConfirmReq, DefaultResponse> request);

    boolean doActionCloseLoading(BridgeRequest<DefaultRequest, DefaultResponse> request);

    boolean doActionUpgrade(BridgeRequest<DefaultRequest, DefaultResponse> request);

    /**
     * The answer's channle field starts at 0 until the handler sets it.
     */
    boolean doActionCallShare(BridgeRequest<CallShareUnionReq, CallShareUnionRsp> request);

    boolean doActionCallShareCopyLink(BridgeRequest<CallShareCopyLinkReq, DefaultResponse> request);

    /**
     * QQ and Wechat share CallShareReq, which has no forceChannel.
     */
    boolean doActionCallShareQQ(BridgeRequest<CallShareReq, DefaultResponse> request);

    boolean doActionCallShareWechat(BridgeRequest<CallShareReq, DefaultResponse> request);

    boolean doActionEvvivoReload(BridgeRequest<DefaultRequest, DefaultResponse> request);

    boolean doActionHandleScheme(BridgeRequest<HandleSchemeReq, DefaultResponse> request);

    /**
     * IsAppFrontRsp.isFront is a Boolean with no initial value, so it stays null unless the
     * handler sets it; the same holds for IsWebViewFrontRsp.
     */
    boolean doActionIsAppFront(BridgeRequest<DefaultRequest, IsAppFrontRsp> request);

    boolean doActionSaveImage(BridgeRequest<SaveImageReq, DefaultResponse> request);

    boolean doActionShareImage(BridgeRequest<ShareImageReq, DefaultResponse> request);

    boolean doActionWebview(BridgeRequest<WebviewReq, DefaultResponse> request);

    boolean doActionIsWebViewFront(BridgeRequest<DefaultRequest, IsWebViewFrontRsp> request);

    /**
     * The answer's unRegisterEvents list is null until a handler builds it.
     */
    boolean doActionUnRegisterEventAll(BridgeRequest<DefaultRequest, UnRegisterEventAllRsp> request);


    /**
     * Re-declaring these listener methods here makes them abstract in this interface, so every
     * implementation must provide each one.
     */
    @Override
    void onCreate(BridgeContext bridgeContext);

    @Override
    void onResume(BridgeContext bridgeContext);

    @Override
    void onPause(BridgeContext bridgeContext);

    @Override
    void onDestroy(BridgeContext bridgeContext);

    /**
     * Raw Android result callbacks; ElbeTixProxyDefault passes both on to ActivityBridgeHelper.
     */
    @Override
    void onActivityResult(int requestCode, int resultCode, Intent intent);

    @Override
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
