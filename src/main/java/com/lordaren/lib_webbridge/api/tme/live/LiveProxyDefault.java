/*
 * Acts as a fallback handler for the live bridge actions: every action method logs its request via
 * BridgeLogger, then either returns false without using the callback, or adds or removes one event
 * name in the request context's event registry, answers with an empty DefaultResponse and returns
 * true. Register and unregister methods pair up on the same name, taken from an EventMsg class's
 * EVENT_NAME or, for two listeners, a string literal. Activity and permission results are
 * forwarded to ActivityBridgeHelper with this instance; the other lifecycle hooks do nothing, and
 * no state is kept beyond the log tag.
 */
package com.lordaren.lib_webbridge.api.tme.live;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.tme.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tme.common.DefaultResponse;

import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

import bridgelog.BridgeLogger;

public class LiveProxyDefault implements LiveProxy {
    /**
     * Log tag shared by every debug line in this class; it matches the simple class name.
     */
    private static final String TAG = "LiveProxyDefault";

    /**
     * Logs the request and returns false; the callback is never invoked, so no response goes back
     * from this method. The same log-and-return-false shape repeats for each action up to
     * onActivityResult.
     */
    @Override
    public boolean doActionGetLiveAnchorMikeStatus(BridgeRequest<GetLiveAnchorMikeStatusReq, GetLiveAnchorMikeStatusRsp> request) {
        // request.value must be non-null: its toString() builds the log message, so a null payload
        // throws NullPointerException here, as it would in every action method of this class.
        BridgeLogger.debug(TAG, "doActionGetLiveAnchorMikeStatus,req=" + request.value.toString());
        return false;
    }

    /**
     * Logs the OpenRandomLiveRoomReq payload and returns false; no room is opened by this class.
     */
    @Override
    public boolean doActionOpenRandomLiveRoom(BridgeRequest<OpenRandomLiveRoomReq, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionOpenRandomLiveRoom,req=" + request.value.toString());
        return false;
    }

    /**
     * Takes the shared DefaultRequest rather than a dedicated type; like
     * doActionResumeCaptureVideo, it only logs and returns false.
     */
    @Override
    public boolean doActionPauseCaptureVideo(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionPauseCaptureVideo,req=" + request.value.toString());
        return false;
    }

    /**
     * Pausing and resuming stream rendering share RenderVideoStreamReq as their payload; both only
     * log and return false.
     */
    @Override
    public boolean doActionPauseRenderVideoStream(BridgeRequest<RenderVideoStreamReq, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionPauseRenderVideoStream,req=" + request.value.toString());
        return false;
    }

    @Override
    public boolean doActionQuicklyComment(BridgeRequest<QuicklyCommentReq, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionQuicklyComment,req=" + request.value.toString());
        return false;
    }

    /**
     * Distinct from doActionRegistercommentKeywordListener further down, whose name differs only
     * in the case of one letter; this one takes RegisterCommentKeywordsReq and returns false,
     * while the other registers an event and returns true.
     */
    @Override
    public boolean doActionRegisterCommentKeywordListener(BridgeRequest<RegisterCommentKeywordsReq, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionRegisterCommentKeywordListener,req=" + request.value.toString());
        return false;
    }

    @Override
    public boolean doActionResumeCaptureVideo(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionResumeCaptureVideo,req=" + request.value.toString());
        return false;
    }

    @Override
    public boolean doActionResumeRenderVideoStream(BridgeRequest<RenderVideoStreamReq, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionResumeRenderVideoStream,req=" + request.value.toString());
        return false;
    }

    @Override
    public boolean doActionSendCurrentPositionInfo(BridgeRequest<SendCurrentPositionInfo, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionSendCurrentPositionInfo,req=" + request.value.toString());
        return false;
    }

    @Override
    public boolean doActionSendGetDataFinish(BridgeRequest<SendGetDataFinish, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionSendGetDataFinish,req=" + request.value.toString());
        return false;
    }

    @Override
    public boolean doActionSendRegisterFinish(BridgeRequest<SendRegisterFinish, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionSendRegisterFinish,req=" + request.value.toString());
        return false;
    }

    @Override
    public boolean doActionSendSpeakerConf(BridgeRequest<SpeakerConfReq, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionSendSpeakerConf,req=" + request.value.toString());
        return false;
    }

    /**
     * Its declared response type is SendToGetiThemeIdRsp; this implementation builds none and
     * returns false.
     */
    @Override
    public boolean doActionSendToGetiThemeId(BridgeRequest<DefaultRequest, SendToGetiThemeIdRsp> request) {
        BridgeLogger.debug(TAG, "doActionSendToGetiThemeId,req=" + request.value.toString());
        return false;
    }

    @Override
    public boolean doActionShowLiveBarrageInput(BridgeRequest<DefaultRequest, ShowLiveBarrageInput> request) {
        BridgeLogger.debug(TAG, "doActionShowLiveBarrageInput,req=" + request.value.toString());
        return false;
    }

    @Override
    public boolean doActionShowLiveSharePanel(BridgeRequest<DefaultRequest, ShowLiveSharePanelRsp> request) {
        BridgeLogger.debug(TAG, "doActionShowLiveSharePanel,req=" + request.value.toString());
        return false;
    }

    /**
     * Counterpart of doActionRegisterCommentKeywordListener; it also only logs and returns false.
     */
    @Override
    public boolean doActionUnregisterCommentKeywordListener(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionUnregisterCommentKeywordListener,req=" + request.value.toString());
        return false;
    }

    /**
     * Hands the activity result to ActivityBridgeHelper together with this proxy, so any routing
     * of the result happens there rather than in this class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityBridgeHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * onCreate, onPause, onResume and onDestroy are empty in this class; no event names are
     * registered or removed from them.
     */
    @Override
    public void onCreate(BridgeContext context) {}

    /**
     * Forwards permission results the same way as onActivityResult, passing this proxy to
     * ActivityBridgeHelper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ActivityBridgeHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPause(BridgeContext context) {}

    @Override
    public void onResume(BridgeContext context) {}

    @Override
    public void onDestroy(BridgeContext context) {}

    /**
     * Registers the notifyiThemeId event for this bridge context, acknowledges at once with an
     * empty DefaultResponse and returns true. Calling it twice passes the same name to
     * registerEvent twice; how a duplicate is treated is up to the registry.
     */
    @Override
    public boolean doActionRegisternotifyiThemeId(BridgeRequest<NotifyiThemeIdReq, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionRegisternotifyiThemeId,req=" + request.value.toString());
        // Registration happens before the callback, so by the time the caller receives the
        // acknowledgement the registry already holds the name.
        request.context.getEventRegistry().registerEvent(NotifyiThemeIdRspEventMsg.EVENT_NAME);
        request.callbackTarget.callback(new DefaultResponse());
        // Returning true here contrasts with the false returned by the log-only actions above.
        return true;
    }

    /**
     * Removes the name added by doActionRegisternotifyiThemeId, reading the same EVENT_NAME
     * constant so the two stay in step; the callback is unconditional, so it acknowledges even
     * when nothing was registered.
     */
    @Override
    public boolean doActionUnregisternotifyiThemeId(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionUnregisternotifyiThemeId,req=" + request.value.toString());
        request.context.getEventRegistry().unregisterEvent(NotifyiThemeIdRspEventMsg.EVENT_NAME);
        request.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    /**
     * Same register, acknowledge, return-true sequence, keyed on
     * NotifyScrollEnabledRspEventMsg.EVENT_NAME.
     */
    @Override
    public boolean doActionRegisternotifyScrollEnabled(BridgeRequest<NotifyScrollEnabledReq, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionRegisternotifyScrollEnabled,req=" + request.value.toString());
        request.context.getEventRegistry().registerEvent(NotifyScrollEnabledRspEventMsg.EVENT_NAME);
        request.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    @Override
    public boolean doActionUnregisternotifyScrollEnabled(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionUnregisternotifyScrollEnabled,req=" + request.value.toString());
        request.context.getEventRegistry().unregisterEvent(NotifyScrollEnabledRspEventMsg.EVENT_NAME);
        request.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    /**
     * notifyDisappear and notifyAppear are separate names, so registering or removing one has no
     * effect on the other.
     */
    @Override
    public boolean doActionRegisternotifyDisappear(BridgeRequest<NotifyDisappearReq, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionRegisternotifyDisappear,req=" + request.value.toString());
        request.context.getEventRegistry().registerEvent(NotifyDisappearRspEventMsg.EVENT_NAME);
        request.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    @Override
    public boolean doActionUnregisternotifyDisappear(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionUnregisternotifyDisappear,req=" + request.value.toString());
        request.context.getEventRegistry().unregisterEvent(NotifyDisappearRspEventMsg.EVENT_NAME);
        request.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    @Override
    public boolean doActionRegisternotifyAppear(BridgeRequest<NotifyAppearReq, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionRegisternotifyAppear,req=" + request.value.toString());
        request.context.getEventRegistry().registerEvent(NotifyAppearRspEventMsg.EVENT_NAME);
        request.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    @Override
    public boolean doActionUnregisternotifyAppear(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionUnregisternotifyAppear,req=" + request.value.toString());
        request.context.getEventRegistry().unregisterEvent(NotifyAppearRspEventMsg.EVENT_NAME);
        request.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    /**
     * Registers notifyLiveRoomImMsg for this context, then acknowledges with an empty
     * DefaultResponse and returns true.
     */
    @Override
    public boolean doActionRegisternotifyLiveRoomImMsg(BridgeRequest<NotifyLiveRoomImMsgReq, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionRegisternotifyLiveRoomImMsg,req=" + request.value.toString());
        request.context.getEventRegistry().registerEvent(NotifyLiveRoomImMsgRspEventMsg.EVENT_NAME);
        request.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    @Override
    public boolean doActionUnregisternotifyLiveRoomImMsg(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionUnregisternotifyLiveRoomImMsg,req=" + request.value.toString());
        request.context.getEventRegistry().unregisterEvent(NotifyLiveRoomImMsgRspEventMsg.EVENT_NAME);
        request.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    /**
     * Uses the literal "liveGameSwitchListener" rather than an EVENT_NAME constant; the unregister
     * method below must pass the identical string, or removal targets a different name.
     */
    @Override
    public boolean doActionRegisterliveGameSwitchListener(BridgeRequest<LiveGameSwitchListenerReq, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionRegisterliveGameSwitchListener,req=" + request.value.toString());
        request.context.getEventRegistry().registerEvent("liveGameSwitchListener");
        request.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    @Override
    public boolean doActionUnregisterliveGameSwitchListener(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionUnregisterliveGameSwitchListener,req=" + request.value.toString());
        request.context.getEventRegistry().unregisterEvent("liveGameSwitchListener");
        request.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    /**
     * Keys on NotifyLiveThemePageShowRspEventMsg.EVENT_NAME; its unregister partner follows
     * directly.
     */
    @Override
    public boolean doActionRegisternotifyLiveThemePageShow(BridgeRequest<NotifyLiveThemePageShowReq, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionRegisternotifyLiveThemePageShow,req=" + request.value.toString());
        request.context.getEventRegistry().registerEvent(NotifyLiveThemePageShowRspEventMsg.EVENT_NAME);
        request.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    @Override
    public boolean doActionUnregisternotifyLiveThemePageShow(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionUnregisternotifyLiveThemePageShow,req=" + request.value.toString());
        request.context.getEventRegistry().unregisterEvent(NotifyLiveThemePageShowRspEventMsg.EVENT_NAME);
        request.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    /**
     * Keys on NotifyContentOffsetYRspEventMsg.EVENT_NAME, the notifyContentOffsetY event.
     */
    @Override
    public boolean doActionRegisternotifyContentOffsetY(BridgeRequest<NotifyContentOffsetYReq, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionRegisternotifyContentOffsetY,req=" + request.value.toString());
        request.context.getEventRegistry().registerEvent(NotifyContentOffsetYRspEventMsg.EVENT_NAME);
        request.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    @Override
    public boolean doActionUnregisternotifyContentOffsetY(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionUnregisternotifyContentOffsetY,req=" + request.value.toString());
        request.context.getEventRegistry().unregisterEvent(NotifyContentOffsetYRspEventMsg.EVENT_NAME);
        request.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    /**
     * Registers the literal "commentKeywordListener"; it is unrelated to
     * doActionRegisterCommentKeywordListener above, which only logs and returns false.
     */
    @Override
    public boolean doActionRegistercommentKeywordListener(BridgeRequest<CommentKeywordReq, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionRegistercommentKeywordListener,req=" + request.value.toString());
        request.context.getEventRegistry().registerEvent("commentKeywordListener");
        request.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    /**
     * Must keep the same literal as the register method above, since the registry is addressed
     * purely by this string.
     */
    @Override
    public boolean doActionUnregistercommentKeywordListener(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.debug(TAG, "doActionUnregistercommentKeywordListener,req=" + request.value.toString());
        request.context.getEventRegistry().unregisterEvent("commentKeywordListener");
        request.callbackTarget.callback(new DefaultResponse());
        return true;
    }
}
