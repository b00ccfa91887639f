/*
 * Declares the native handlers for the live-room bridge actions, each taking a BridgeRequest typed
 * by its request and response classes and returning a boolean. Besides one-shot actions such as
 * mic status, random room, quick comment, video capture and render pause/resume, share panel,
 * barrage input, theme id and the send* notices, it pairs a register and an unregister action for
 * each event that LiveEventDefault pushes. It also extends ActivityLifecycleListener and
 * re-declares those callbacks, so one implementation handles host lifecycle and result calls
 * alongside the actions.
 */
package com.lordaren.lib_webbridge.api.tme.live;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.tme.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tme.common.DefaultResponse;

import app.webbridge2.ActivityLifecycleListener;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

public interface LiveProxy extends ActivityLifecycleListener {
        boolean doActionGetLiveAnchorMikeStatus(BridgeRequest<GetLiveAnchorMikeStatusReq, GetLiveAnchorMikeStatusRsp> req);
        boolean doActionOpenRandomLiveRoom(BridgeRequest<OpenRandomLiveRoomReq, DefaultResponse> req);
        boolean doActionQuicklyComment(BridgeRequest<QuicklyCommentReq, DefaultResponse> req);
        /**
         * Capture pause and resume take no action-specific request, unlike the render-stream pause
         * and resume pair, which both take RenderVideoStreamReq.
         */
        boolean doActionPauseCaptureVideo(BridgeRequest<DefaultRequest, DefaultResponse> req);
        boolean doActionPauseRenderVideoStream(BridgeRequest<RenderVideoStreamReq, DefaultResponse> req);
        boolean doActionResumeCaptureVideo(BridgeRequest<DefaultRequest, DefaultResponse> req);
        boolean doActionResumeRenderVideoStream(BridgeRequest<RenderVideoStreamReq, DefaultResponse> req);
        boolean doActionShowLiveSharePanel(BridgeRequest<DefaultRequest, ShowLiveSharePanelRsp> req);
        /**
         * Here ShowLiveBarrageInput is the response type, not a request type.
         */
        boolean doActionShowLiveBarrageInput(BridgeRequest<DefaultRequest, ShowLiveBarrageInput> req);
        boolean doActionSendToGetiThemeId(BridgeRequest<DefaultRequest, SendToGetiThemeIdRsp> req);
        boolean doActionSendRegisterFinish(BridgeRequest<SendRegisterFinish, DefaultResponse> req);
        boolean doActionSendGetDataFinish(BridgeRequest<SendGetDataFinish, DefaultResponse> req);
        boolean doActionSendCurrentPositionInfo(BridgeRequest<SendCurrentPositionInfo, DefaultResponse> req);
        boolean doActionSendSpeakerConf(BridgeRequest<SpeakerConfReq, DefaultResponse> req);
        /**
         * This method differs from doActionRegistercommentKeywordListener below only in letter
         * case and request type (RegisterCommentKeywordsReq versus CommentKeywordReq); each one is
         * a separate method that an implementation must provide.
         */
        boolean doActionRegisterCommentKeywordListener(BridgeRequest<RegisterCommentKeywordsReq, DefaultResponse> req);
        boolean doActionUnregisterCommentKeywordListener(BridgeRequest<DefaultRequest, DefaultResponse> req);
        /**
         * The lower-case suffix matches the commentKeywordListener event name used by
         * LiveEventDefault, and every register/unregister pair from here down follows that naming.
         * Register takes the event's own request class, while unregister takes DefaultRequest.
         */
        boolean doActionRegistercommentKeywordListener(BridgeRequest<CommentKeywordReq, DefaultResponse> req);
        boolean doActionUnregistercommentKeywordListener(BridgeRequest<DefaultRequest, DefaultResponse> req);
        boolean doActionRegisternotifyiThemeId(BridgeRequest<NotifyiThemeIdReq, DefaultResponse> req);
        boolean doActionUnregisternotifyiThemeId(BridgeRequest<DefaultRequest, DefaultResponse> req);
        boolean doActionRegisternotifyScrollEnabled(BridgeRequest<NotifyScrollEnabledReq, DefaultResponse> req);
        boolean doActionUnregisternotifyScrollEnabled(BridgeRequest<DefaultRequest, DefaultResponse> req);
        boolean doActionRegisternotifyContentOffsetY(BridgeRequest<NotifyContentOffsetYReq, DefaultResponse> req);
        boolean doActionUnregisternotifyContentOffsetY(BridgeRequest<DefaultRequest, DefaultResponse> req);
        boolean doActionRegisternotifyAppear(BridgeRequest<NotifyAppearReq, DefaultResponse> req);
        boolean doActionUnregisternotifyAppear(BridgeRequest<DefaultRequest, DefaultResponse> req);
        boolean doActionRegisternotifyDisappear(BridgeRequest<NotifyDisappearReq, DefaultResponse> req);
        boolean doActionUnregisternotifyDisappear(BridgeRequest<DefaultRequest, DefaultResponse> req);
        boolean doActionRegisterliveGameSwitchListener(BridgeRequest<LiveGameSwitchListenerReq, DefaultResponse> req);
        boolean doActionUnregisterliveGameSwitchListener(BridgeRequest<DefaultRequest, DefaultResponse> req);
        boolean doActionRegisternotifyLiveThemePageShow(BridgeRequest<NotifyLiveThemePageShowReq, DefaultResponse> req);
        boolean doActionUnregisternotifyLiveThemePageShow(BridgeRequest<DefaultRequest, DefaultResponse> req);
        boolean doActionRegisternotifyLiveRoomImMsg(BridgeRequest<NotifyLiveRoomImMsgReq, DefaultResponse> req);
        boolean doActionUnregisternotifyLiveRoomImMsg(BridgeRequest<DefaultRequest, DefaultResponse> req);
        /**
         * Lifecycle and result callbacks re-declared from ActivityLifecycleListener, delivered to
         * the same object that serves the bridge actions.
         */
        @Override
        void onCreate(BridgeContext context);
        @Override
        void onDestroy(BridgeContext context);
        @Override
        void onPause(BridgeContext context);
        @Override
        void onResume(BridgeContext context);
        @Override
        void onActivityResult(int requestCode, int resultCode, Intent data);
        @Override
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
