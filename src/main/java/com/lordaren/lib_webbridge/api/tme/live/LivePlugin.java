/*
 * Routes live-room requests from a web page to a native live proxy and sends each outcome back to
 * the page as a JSON string. getActionSet lists the action names the plugin accepts. onEvent picks
 * one branch by exact name. Each branch decodes param with the plugin's Gson, wraps it in a
 * BridgeRequest with a ResultCallback, and calls one doAction method on
 * getProxy().getTmeProxyManager().getSProxyLive(). All 34 branches share the same reply logic and
 * differ only in request class, response class and proxy method. The class holds only constants,
 * so no state carries over between calls.
 */
package com.lordaren.lib_webbridge.api.tme.live;

import com.lordaren.lib_webbridge.api.tme.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tme.common.DefaultResponse;

import java.util.HashSet;
import java.util.Set;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

import app.webbridge2.BridgeCallback;
import app.webbridge2.BridgePlugin;
import app.webbridge2.BridgeRequest;
import app.webbridge2.ResultCallback;

import bridgelog.BridgeLogger;

/**
 * Bridge plugin for live-room actions. Each name in getActionSet is matched in onEvent, where the
 * JSON param is parsed into a request object and forwarded to the matching doAction method of the
 * live proxy. Results come back through a ResultCallback and are sent to the page on the request's
 * callback id as a JsonObject. Its numeric code is 0 on success, -1 on a proxy error and -60 when
 * the local JSON conversion or reply fails.
 */
public class LivePlugin extends BridgePlugin {

    /**
     * Routed by onEvent to doActionOpenRandomLiveRoom. param is decoded as OpenRandomLiveRoomReq,
     * and a DefaultResponse is expected back.
     */
    public static final String LIVE_ACTION_1 = "openRandomLiveRoom";

    /**
     * Routed to doActionQuicklyComment. param is decoded as QuicklyCommentReq, and the success
     * reply wraps a DefaultResponse.
     */
    public static final String LIVE_ACTION_2 = "quicklyComment";

    /**
     * Routed to doActionRegisterCommentKeywordListener with a RegisterCommentKeywordsReq. It
     * differs from LIVE_ACTION_17 only in the case of one letter. Because String.equals and
     * HashSet are case-sensitive, the two are separate actions with different request types and
     * proxy methods.
     */
    public static final String LIVE_ACTION_3 = "registerCommentKeywordListener";

    /**
     * Routed to doActionUnregisterCommentKeywordListener with only a DefaultRequest. It differs
     * from LIVE_ACTION_18 only by letter case, so each name reaches its own branch.
     */
    public static final String LIVE_ACTION_4 = "unregisterCommentKeywordListener";

    /**
     * Routed to doActionPauseRenderVideoStream. It shares RenderVideoStreamReq with LIVE_ACTION_6,
     * so one param shape serves both pause and resume.
     */
    public static final String LIVE_ACTION_5 = "pauseRenderVideoStream";

    /**
     * Routed to doActionResumeRenderVideoStream with the same RenderVideoStreamReq shape as
     * LIVE_ACTION_5.
     */
    public static final String LIVE_ACTION_6 = "resumeRenderVideoStream";

    /**
     * Routed to doActionPauseCaptureVideo. param is decoded only into the fields DefaultRequest
     * declares.
     */
    public static final String LIVE_ACTION_7 = "pauseCaptureVideo";

    /**
     * Routed to doActionResumeCaptureVideo and decoded as DefaultRequest, like its pause
     * counterpart LIVE_ACTION_7.
     */
    public static final String LIVE_ACTION_8 = "resumeCaptureVideo";

    /**
     * Routed to doActionSendSpeakerConf with param decoded as SpeakerConfReq.
     */
    public static final String LIVE_ACTION_9 = "sendSpeakerConf";

    /**
     * Routed to doActionSendCurrentPositionInfo. param is decoded into SendCurrentPositionInfo,
     * which serves as the request object even though its name has no Req suffix.
     */
    public static final String LIVE_ACTION_10 = "sendCurrentPositionInfo";

    /**
     * Routed to doActionSendGetDataFinish with a SendGetDataFinish request object.
     */
    public static final String LIVE_ACTION_11 = "sendGetDataFinish";

    /**
     * Routed to doActionSendRegisterFinish with a SendRegisterFinish request object.
     */
    public static final String LIVE_ACTION_12 = "sendRegisterFinish";

    /**
     * Routed to doActionSendToGetiThemeId. It is one of four actions whose success reply wraps a
     * specific response class, here SendToGetiThemeIdRsp, instead of DefaultResponse.
     */
    public static final String LIVE_ACTION_13 = "sendToGetiThemeId";

    /**
     * Routed to doActionShowLiveSharePanel. The success data comes from a ShowLiveSharePanelRsp.
     */
    public static final String LIVE_ACTION_14 = "showLiveSharePanel";

    /**
     * Routed to doActionShowLiveBarrageInput. The success data comes from the proxy's
     * ShowLiveBarrageInput object.
     */
    public static final String LIVE_ACTION_15 = "showLiveBarrageInput";

    /**
     * Routed to doActionGetLiveAnchorMikeStatus. param is decoded as GetLiveAnchorMikeStatusReq,
     * and the success data comes from a GetLiveAnchorMikeStatusRsp.
     */
    public static final String LIVE_ACTION_16 = "getLiveAnchorMikeStatus";

    /**
     * Lower-case spelling, paired with LIVE_ACTION_18. Routed to
     * doActionRegistercommentKeywordListener with a CommentKeywordReq, not the
     * RegisterCommentKeywordsReq used by LIVE_ACTION_3.
     */
    public static final String LIVE_ACTION_17 = "registercommentKeywordListener";

    /**
     * Unregister partner of LIVE_ACTION_17. Routed to doActionUnregistercommentKeywordListener
     * with a DefaultRequest.
     */
    public static final String LIVE_ACTION_18 = "unregistercommentKeywordListener";

    /**
     * Routed to doActionRegisternotifyiThemeId with a NotifyiThemeIdReq. LIVE_ACTION_20 is its
     * unregister partner.
     */
    public static final String LIVE_ACTION_19 = "registernotifyiThemeId";

    /**
     * Routed to doActionUnregisternotifyiThemeId. Like every unregister action in this class, it
     * decodes param as DefaultRequest.
     */
    public static final String LIVE_ACTION_20 = "unregisternotifyiThemeId";

    /**
     * Routed to doActionRegisternotifyScrollEnabled with a NotifyScrollEnabledReq. LIVE_ACTION_22
     * is its unregister partner.
     */
    public static final String LIVE_ACTION_21 = "registernotifyScrollEnabled";

    /**
     * Routed to doActionUnregisternotifyScrollEnabled with a DefaultRequest.
     */
    public static final String LIVE_ACTION_22 = "unregisternotifyScrollEnabled";

    /**
     * Routed to doActionRegisternotifyContentOffsetY with a NotifyContentOffsetYReq.
     * LIVE_ACTION_24 is its unregister partner.
     */
    public static final String LIVE_ACTION_23 = "registernotifyContentOffsetY";

    /**
     * Routed to doActionUnregisternotifyContentOffsetY with a DefaultRequest.
     */
    public static final String LIVE_ACTION_24 = "unregisternotifyContentOffsetY";

    /**
     * Routed to doActionRegisternotifyAppear with a NotifyAppearReq. LIVE_ACTION_26 is its
     * unregister partner.
     */
    public static final String LIVE_ACTION_25 = "registernotifyAppear";

    /**
     * Routed to doActionUnregisternotifyAppear with a DefaultRequest.
     */
    public static final String LIVE_ACTION_26 = "unregisternotifyAppear";

    /**
     * Routed to doActionRegisternotifyDisappear with a NotifyDisappearReq. LIVE_ACTION_28 is its
     * unregister partner.
     */
    public static final String LIVE_ACTION_27 = "registernotifyDisappear";

    /**
     * Routed to doActionUnregisternotifyDisappear with a DefaultRequest.
     */
    public static final String LIVE_ACTION_28 = "unregisternotifyDisappear";

    /**
     * Routed to doActionRegisterliveGameSwitchListener with a LiveGameSwitchListenerReq.
     * LIVE_ACTION_30 is its unregister partner.
     */
    public static final String LIVE_ACTION_29 = "registerliveGameSwitchListener";

    /**
     * Routed to doActionUnregisterliveGameSwitchListener with a DefaultRequest.
     */
    public static final String LIVE_ACTION_30 = "unregisterliveGameSwitchListener";

    /**
     * Routed to doActionRegisternotifyLiveThemePageShow with a NotifyLiveThemePageShowReq.
     * LIVE_ACTION_32 is its unregister partner.
     */
    public static final String LIVE_ACTION_31 = "registernotifyLiveThemePageShow";

    /**
     * Routed to doActionUnregisternotifyLiveThemePageShow with a DefaultRequest.
     */
    public static final String LIVE_ACTION_32 = "unregisternotifyLiveThemePageShow";

    /**
     * Routed to doActionRegisternotifyLiveRoomImMsg with a NotifyLiveRoomImMsgReq. LIVE_ACTION_34
     * is its unregister partner.
     */
    public static final String LIVE_ACTION_33 = "registernotifyLiveRoomImMsg";

    /**
     * Routed to doActionUnregisternotifyLiveRoomImMsg with a DefaultRequest. It is the last name
     * checked in onEvent before the call falls through to the superclass.
     */
    public static final String LIVE_ACTION_34 = "unregisternotifyLiveRoomImMsg";

    /**
     * Log tag passed to BridgeLogger.error in every catch block of onEvent.
     */
    private static final String TAG = "Live";

    /**
     * The names added here must match the if checks in onEvent. A name listed here but missing
     * from onEvent would reach super.onEvent. A branch whose name is missing here would not be
     * reported by this method.
     */
    @NotNull
    @Override
    public Set<String> getActionSet() {
        // A new HashSet is built on every call, so a caller that changes the returned set affects
        // nothing here. After all adds it holds 34 entries, because no two names are equal under
        // String.equals.
        Set<String> actionSet = new HashSet<>();
        actionSet.add(LIVE_ACTION_1);
        actionSet.add(LIVE_ACTION_2);
        actionSet.add(LIVE_ACTION_3);
        actionSet.add(LIVE_ACTION_4);
        actionSet.add(LIVE_ACTION_5);
        actionSet.add(LIVE_ACTION_6);
        actionSet.add(LIVE_ACTION_7);
        actionSet.add(LIVE_ACTION_8);
        actionSet.add(LIVE_ACTION_9);
        actionSet.add(LIVE_ACTION_10);
        actionSet.add(LIVE_ACTION_11);
        actionSet.add(LIVE_ACTION_12);
        actionSet.add(LIVE_ACTION_13);
        actionSet.add(LIVE_ACTION_14);
        actionSet.add(LIVE_ACTION_15);
        actionSet.add(LIVE_ACTION_16);
        // LIVE_ACTION_17 differs from LIVE_ACTION_3 only in letter case. The set compares with
        // String.equals and hashCode, so it keeps both as separate entries.
        actionSet.add(LIVE_ACTION_17);
        // Same case-only difference as the previous line, here between LIVE_ACTION_18 and
        // LIVE_ACTION_4; both stay in the set.
        actionSet.add(LIVE_ACTION_18);
        actionSet.add(LIVE_ACTION_19);
        actionSet.add(LIVE_ACTION_20);
        actionSet.add(LIVE_ACTION_21);
        actionSet.add(LIVE_ACTION_22);
        actionSet.add(LIVE_ACTION_23);
        actionSet.add(LIVE_ACTION_24);
        actionSet.add(LIVE_ACTION_25);
        actionSet.add(LIVE_ACTION_26);
        actionSet.add(LIVE_ACTION_27);
        actionSet.add(LIVE_ACTION_28);
        actionSet.add(LIVE_ACTION_29);
        actionSet.add(LIVE_ACTION_30);
        actionSet.add(LIVE_ACTION_31);
        actionSet.add(LIVE_ACTION_32);
        actionSet.add(LIVE_ACTION_33);
        actionSet.add(LIVE_ACTION_34);
        return actionSet;
    }

    /**
     * Compares action with each constant in declaration order and runs the first match. All names
     * are distinct, so the order decides only how many comparisons come first (34 for
     * LIVE_ACTION_34), not which branch runs. Each branch returns the proxy's boolean directly.
     * The page's reply is sent separately from whichever ResultCallback method the proxy invokes,
     * and this code does not tie that to onEvent's return.
     */
    @Override
    public boolean onEvent(@NotNull String action, @NotNull String param, final BridgeCallback bridgeCallback) {
        // This branch shows the pattern repeated below: decode param, wrap it with a callback,
        // dispatch to the proxy. Later branches change only the request class, the
        // ResultCallback's type argument and the doAction method.
        if (LIVE_ACTION_1.equals(action)) {
            // Gson decodes param into the request class. On malformed JSON the exception leaves
            // onEvent before any BridgeRequest exists, so this plugin sends no reply. The decoded
            // object's callback field is the id that every reply below is addressed to. That is
            // why the object is final and captured by the anonymous callback.
            final OpenRandomLiveRoomReq liveRoomReq = getGson().fromJson(param, OpenRandomLiveRoomReq.class);
            // Bundles the bridge context, the raw action name and the decoded request with the
            // callback. The diamond infers the request's type argument even though the variable
            // itself is a raw BridgeRequest.
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, liveRoomReq, new ResultCallback<DefaultResponse>() {
                // Reports a proxy failure to the page. The proxy's code argument is dropped and
                // replaced with -1. For example, callbackErr(5, "timeout") sends
                // {"code":-1,"msg":"timeout"} to liveRoomReq.callback, in insertion order.
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    // Added as a long, so Gson writes the bare integer -1 with no decimal part.
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(liveRoomReq.callback, data.toString());
                }

                // Success path. The conversion and the bridge callback both sit inside the try. If
                // sending the success reply throws, the catch makes a second call on the same
                // callback id with the -60 reply.
                @Override
                public void callback(DefaultResponse response) {
                    try {
                        // The response is written to JSON and read back as a JsonObject so that its
                        // fields can be attached as one element under "data". For example, a
                        // response with fields a and b reaches the page as code 0 with data
                        // holding a and b; those fields never appear at the top level next to
                        // code.
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        // The success code is also a long and sits at the top level. The page
                        // therefore checks code first and reads fields only from data.
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(liveRoomReq.callback, result.toString());
                    } catch (Exception e) {
                        // Logs the exception under the Live tag before the fallback reply is
                        // built. The exception's own message is only logged; the page receives the
                        // fixed text below.
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        // -60 separates a failure inside this plugin from a proxy-reported
                        // failure, which always arrives as -1.
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(liveRoomReq.callback, data.toString());
                    }
                }
            });
            // The boolean from doActionOpenRandomLiveRoom becomes onEvent's result. Any reply to
            // the page comes only through the callback built above.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionOpenRandomLiveRoom(request);
        }
        // Decodes a QuicklyCommentReq. Both callbacks address their reply to
        // quicklyCommentReq.callback, using the same shapes as the first branch.
        if (LIVE_ACTION_2.equals(action)) {
            final QuicklyCommentReq quicklyCommentReq = getGson().fromJson(param, QuicklyCommentReq.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, quicklyCommentReq, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    // As in every branch, the proxy's numeric code is replaced by -1. Only errMsg
                    // tells one proxy failure from another.
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(quicklyCommentReq.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(quicklyCommentReq.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(quicklyCommentReq.callback, data.toString());
                    }
                }
            });
            // The result of doActionQuicklyComment is returned as onEvent's value.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionQuicklyComment(request);
        }
        // Mixed-case registration: a RegisterCommentKeywordsReq goes to
        // doActionRegisterCommentKeywordListener. Each time the proxy invokes callback, one more
        // message is sent on commentKeywordsReq.callback, so a listener the proxy reports
        // repeatedly yields repeated replies.
        if (LIVE_ACTION_3.equals(action)) {
            final RegisterCommentKeywordsReq commentKeywordsReq = getGson().fromJson(param, RegisterCommentKeywordsReq.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, commentKeywordsReq, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(commentKeywordsReq.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        // Any DefaultResponse fields reach the page nested under data, after the
                        // same serialize-then-parse step as the first branch.
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(commentKeywordsReq.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(commentKeywordsReq.callback, data.toString());
                    }
                }
            });
            // Registration goes through doActionRegisterCommentKeywordListener, not the lower-case
            // method used by LIVE_ACTION_17.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionRegisterCommentKeywordListener(request);
        }
        // Unregister partner of LIVE_ACTION_3. This plugin reads only the callback field of the
        // DefaultRequest.
        if (LIVE_ACTION_4.equals(action)) {
            final DefaultRequest defaultRequest = getGson().fromJson(param, DefaultRequest.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, defaultRequest, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(defaultRequest.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(defaultRequest.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(defaultRequest.callback, data.toString());
                    }
                }
            });
            // The proxy decides what unregistering affects; this method only forwards the request
            // and returns the proxy's boolean.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionUnregisterCommentKeywordListener(request);
        }
        // This branch and the next both decode RenderVideoStreamReq, so the page sends the same
        // param shape for pause and resume of the render stream.
        if (LIVE_ACTION_5.equals(action)) {
            final RenderVideoStreamReq renderVideoStreamReq = getGson().fromJson(param, RenderVideoStreamReq.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, renderVideoStreamReq, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(renderVideoStreamReq.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(renderVideoStreamReq.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(renderVideoStreamReq.callback, data.toString());
                    }
                }
            });
            // The pause branch calls doActionPauseRenderVideoStream.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionPauseRenderVideoStream(request);
        }
        // Resume branch for the render stream: same request class as above, different proxy
        // method.
        if (LIVE_ACTION_6.equals(action)) {
            final RenderVideoStreamReq renderVideoStreamReq = getGson().fromJson(param, RenderVideoStreamReq.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, renderVideoStreamReq, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(renderVideoStreamReq.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(renderVideoStreamReq.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(renderVideoStreamReq.callback, data.toString());
                    }
                }
            });
            // The resume branch calls doActionResumeRenderVideoStream.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionResumeRenderVideoStream(request);
        }
        // Capture pause takes a DefaultRequest, unlike the render-stream pause, so only the fields
        // DefaultRequest declares are read from param.
        if (LIVE_ACTION_7.equals(action)) {
            final DefaultRequest defaultRequest = getGson().fromJson(param, DefaultRequest.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, defaultRequest, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(defaultRequest.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(defaultRequest.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(defaultRequest.callback, data.toString());
                    }
                }
            });
            // The result of doActionPauseCaptureVideo becomes onEvent's return value.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionPauseCaptureVideo(request);
        }
        // Capture resume uses the same DefaultRequest decoding as capture pause.
        if (LIVE_ACTION_8.equals(action)) {
            final DefaultRequest defaultRequest = getGson().fromJson(param, DefaultRequest.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, defaultRequest, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(defaultRequest.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(defaultRequest.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(defaultRequest.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionResumeCaptureVideo.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionResumeCaptureVideo(request);
        }
        // Decodes a SpeakerConfReq. Error and success replies both go to speakerConfReq.callback.
        if (LIVE_ACTION_9.equals(action)) {
            final SpeakerConfReq speakerConfReq = getGson().fromJson(param, SpeakerConfReq.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, speakerConfReq, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(speakerConfReq.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(speakerConfReq.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(speakerConfReq.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionSendSpeakerConf.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionSendSpeakerConf(request);
        }
        // Decodes param as SendCurrentPositionInfo. Its callback field addresses both replies, as
        // with the Req classes.
        if (LIVE_ACTION_10.equals(action)) {
            final SendCurrentPositionInfo positionInfo = getGson().fromJson(param, SendCurrentPositionInfo.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, positionInfo, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(positionInfo.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(positionInfo.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(positionInfo.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionSendCurrentPositionInfo.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionSendCurrentPositionInfo(request);
        }
        // Decodes param as SendGetDataFinish. Replies go to dataFinish.callback.
        if (LIVE_ACTION_11.equals(action)) {
            final SendGetDataFinish dataFinish = getGson().fromJson(param, SendGetDataFinish.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, dataFinish, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(dataFinish.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(dataFinish.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(dataFinish.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionSendGetDataFinish.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionSendGetDataFinish(request);
        }
        // Decodes param as SendRegisterFinish. Replies go to registerFinish.callback.
        if (LIVE_ACTION_12.equals(action)) {
            final SendRegisterFinish registerFinish = getGson().fromJson(param, SendRegisterFinish.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, registerFinish, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(registerFinish.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(registerFinish.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(registerFinish.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionSendRegisterFinish.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionSendRegisterFinish(request);
        }
        // First branch whose ResultCallback is typed with a specific response class,
        // SendToGetiThemeIdRsp. The reply code only needs Gson to write the object, so its fields
        // land under data exactly as a DefaultResponse's would.
        if (LIVE_ACTION_13.equals(action)) {
            final DefaultRequest defaultRequest = getGson().fromJson(param, DefaultRequest.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, defaultRequest, new ResultCallback<SendToGetiThemeIdRsp>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(defaultRequest.callback, data.toString());
                }

                // The parameter type must match the ResultCallback's type argument above. Changing
                // one without the other does not compile.
                @Override
                public void callback(SendToGetiThemeIdRsp response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(defaultRequest.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(defaultRequest.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionSendToGetiThemeId with a DefaultRequest as the payload.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionSendToGetiThemeId(request);
        }
        // param is decoded as DefaultRequest, and success data comes from ShowLiveSharePanelRsp.
        if (LIVE_ACTION_14.equals(action)) {
            //showLiveSharePanel
            final DefaultRequest defaultRequest = getGson().fromJson(param, DefaultRequest.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, defaultRequest, new ResultCallback<ShowLiveSharePanelRsp>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(defaultRequest.callback, data.toString());
                }

                // A ShowLiveSharePanelRsp is turned into data by the same round trip as every
                // other response class.
                @Override
                public void callback(ShowLiveSharePanelRsp response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(defaultRequest.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(defaultRequest.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionShowLiveSharePanel.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionShowLiveSharePanel(request);
        }
        // param is decoded as DefaultRequest, and the success payload comes from a
        // ShowLiveBarrageInput object.
        if (LIVE_ACTION_15.equals(action)) {
            //showLiveBarrageInput
            final DefaultRequest defaultRequest = getGson().fromJson(param, DefaultRequest.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, defaultRequest, new ResultCallback<ShowLiveBarrageInput>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(defaultRequest.callback, data.toString());
                }

                // The callback receives a ShowLiveBarrageInput, and its Gson form becomes the data
                // element.
                @Override
                public void callback(ShowLiveBarrageInput response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(defaultRequest.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(defaultRequest.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionShowLiveBarrageInput.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionShowLiveBarrageInput(request);
        }
        // The only branch that pairs a specific request class, GetLiveAnchorMikeStatusReq, with a
        // specific response class, GetLiveAnchorMikeStatusRsp.
        if (LIVE_ACTION_16.equals(action)) {
            //getLiveAnchorMikeStatus
            final GetLiveAnchorMikeStatusReq mikeStatusReq = getGson().fromJson(param, GetLiveAnchorMikeStatusReq.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, mikeStatusReq, new ResultCallback<GetLiveAnchorMikeStatusRsp>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(mikeStatusReq.callback, data.toString());
                }

                // The status object returned by the proxy is serialized whole under data, with no
                // fields picked out or renamed here.
                @Override
                public void callback(GetLiveAnchorMikeStatusRsp response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(mikeStatusReq.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(mikeStatusReq.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionGetLiveAnchorMikeStatus.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionGetLiveAnchorMikeStatus(request);
        }
        // Lower-case registration: a CommentKeywordReq goes to
        // doActionRegistercommentKeywordListener. A page calling "registerCommentKeywordListener"
        // instead lands in the LIVE_ACTION_3 branch with a different request class.
        if (LIVE_ACTION_17.equals(action)) {
            //registercommentKeywordListener
            final CommentKeywordReq commentKeywordReq = getGson().fromJson(param, CommentKeywordReq.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, commentKeywordReq, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(commentKeywordReq.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(commentKeywordReq.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(commentKeywordReq.callback, data.toString());
                    }
                }
            });
            // Dispatches to the lower-case method, separate from the one used by LIVE_ACTION_3.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionRegistercommentKeywordListener(request);
        }
        // Unregister partner of LIVE_ACTION_17, decoded as DefaultRequest.
        if (LIVE_ACTION_18.equals(action)) {
            //unregistercommentKeywordListener
            final DefaultRequest defaultRequest = getGson().fromJson(param, DefaultRequest.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, defaultRequest, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(defaultRequest.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(defaultRequest.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(defaultRequest.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionUnregistercommentKeywordListener.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionUnregistercommentKeywordListener(request);
        }
        // Registration decoded as NotifyiThemeIdReq. Every callback invocation sends one message
        // on idReq.callback.
        if (LIVE_ACTION_19.equals(action)) {
            //registernotifyiThemeId
            final NotifyiThemeIdReq idReq = getGson().fromJson(param, NotifyiThemeIdReq.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, idReq, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(idReq.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(idReq.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(idReq.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionRegisternotifyiThemeId.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionRegisternotifyiThemeId(request);
        }
        // Unregister partner of LIVE_ACTION_19, decoded as DefaultRequest.
        if (LIVE_ACTION_20.equals(action)) {
            //unregisternotifyiThemeId
            final DefaultRequest defaultRequest = getGson().fromJson(param, DefaultRequest.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, defaultRequest, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(defaultRequest.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(defaultRequest.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(defaultRequest.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionUnregisternotifyiThemeId.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionUnregisternotifyiThemeId(request);
        }
        // Registration decoded as NotifyScrollEnabledReq. Replies go to enabledReq.callback.
        if (LIVE_ACTION_21.equals(action)) {
            //registernotifyScrollEnabled
            final NotifyScrollEnabledReq enabledReq = getGson().fromJson(param, NotifyScrollEnabledReq.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, enabledReq, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(enabledReq.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(enabledReq.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(enabledReq.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionRegisternotifyScrollEnabled.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionRegisternotifyScrollEnabled(request);
        }
        // Unregister partner of LIVE_ACTION_21, decoded as DefaultRequest.
        if (LIVE_ACTION_22.equals(action)) {
            //unregisternotifyScrollEnabled
            final DefaultRequest defaultRequest = getGson().fromJson(param, DefaultRequest.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, defaultRequest, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(defaultRequest.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(defaultRequest.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(defaultRequest.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionUnregisternotifyScrollEnabled.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionUnregisternotifyScrollEnabled(request);
        }
        // Registration decoded as NotifyContentOffsetYReq. Replies go to offsetYReq.callback.
        if (LIVE_ACTION_23.equals(action)) {
            //registernotifyContentOffsetY
            final NotifyContentOffsetYReq offsetYReq = getGson().fromJson(param, NotifyContentOffsetYReq.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, offsetYReq, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(offsetYReq.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(offsetYReq.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(offsetYReq.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionRegisternotifyContentOffsetY.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionRegisternotifyContentOffsetY(request);
        }
        // Unregister partner of LIVE_ACTION_23, decoded as DefaultRequest.
        if (LIVE_ACTION_24.equals(action)) {
            //unregisternotifyContentOffsetY
            final DefaultRequest defaultRequest = getGson().fromJson(param, DefaultRequest.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, defaultRequest, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(defaultRequest.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(defaultRequest.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(defaultRequest.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionUnregisternotifyContentOffsetY.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionUnregisternotifyContentOffsetY(request);
        }
        // Registration decoded as NotifyAppearReq. Replies go to notifyAppearReq.callback.
        if (LIVE_ACTION_25.equals(action)) {
            //registernotifyAppear
            final NotifyAppearReq notifyAppearReq = getGson().fromJson(param, NotifyAppearReq.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, notifyAppearReq, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(notifyAppearReq.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(notifyAppearReq.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(notifyAppearReq.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionRegisternotifyAppear.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionRegisternotifyAppear(request);
        }
        // Unregister partner of LIVE_ACTION_25, decoded as DefaultRequest.
        if (LIVE_ACTION_26.equals(action)) {
            //unregisternotifyAppear
            final DefaultRequest defaultRequest = getGson().fromJson(param, DefaultRequest.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, defaultRequest, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(defaultRequest.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(defaultRequest.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(defaultRequest.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionUnregisternotifyAppear.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionUnregisternotifyAppear(request);
        }
        // Registration decoded as NotifyDisappearReq. Replies go to disappearReq.callback.
        if (LIVE_ACTION_27.equals(action)) {
            //registernotifyDisappear
            final NotifyDisappearReq disappearReq = getGson().fromJson(param, NotifyDisappearReq.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, disappearReq, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(disappearReq.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(disappearReq.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(disappearReq.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionRegisternotifyDisappear.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionRegisternotifyDisappear(request);
        }
        // Unregister partner of LIVE_ACTION_27, decoded as DefaultRequest.
        if (LIVE_ACTION_28.equals(action)) {
            //unregisternotifyDisappear
            final DefaultRequest defaultRequest = getGson().fromJson(param, DefaultRequest.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, defaultRequest, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(defaultRequest.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(defaultRequest.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(defaultRequest.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionUnregisternotifyDisappear.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionUnregisternotifyDisappear(request);
        }
        // Registration decoded as LiveGameSwitchListenerReq. Replies go to
        // switchListenerReq.callback.
        if (LIVE_ACTION_29.equals(action)) {
            //registerliveGameSwitchListener
            final LiveGameSwitchListenerReq switchListenerReq = getGson().fromJson(param, LiveGameSwitchListenerReq.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, switchListenerReq, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(switchListenerReq.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(switchListenerReq.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(switchListenerReq.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionRegisterliveGameSwitchListener.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionRegisterliveGameSwitchListener(request);
        }
        // Unregister partner of LIVE_ACTION_29, decoded as DefaultRequest.
        if (LIVE_ACTION_30.equals(action)) {
            //unregisterliveGameSwitchListener
            final DefaultRequest defaultRequest = getGson().fromJson(param, DefaultRequest.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, defaultRequest, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(defaultRequest.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(defaultRequest.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(defaultRequest.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionUnregisterliveGameSwitchListener.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionUnregisterliveGameSwitchListener(request);
        }
        // Registration decoded as NotifyLiveThemePageShowReq. Replies go to pageShowReq.callback.
        if (LIVE_ACTION_31.equals(action)) {
            //registernotifyLiveThemePageShow
            final NotifyLiveThemePageShowReq pageShowReq = getGson().fromJson(param, NotifyLiveThemePageShowReq.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, pageShowReq, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(pageShowReq.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(pageShowReq.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(pageShowReq.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionRegisternotifyLiveThemePageShow.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionRegisternotifyLiveThemePageShow(request);
        }
        // Unregister partner of LIVE_ACTION_31, decoded as DefaultRequest.
        if (LIVE_ACTION_32.equals(action)) {
            //unregisternotifyLiveThemePageShow
            final DefaultRequest defaultRequest = getGson().fromJson(param, DefaultRequest.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, defaultRequest, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(defaultRequest.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(defaultRequest.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(defaultRequest.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionUnregisternotifyLiveThemePageShow.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionUnregisternotifyLiveThemePageShow(request);
        }
        // Registration decoded as NotifyLiveRoomImMsgReq. Replies go to liveRoomImMsgReq.callback.
        if (LIVE_ACTION_33.equals(action)) {
            //registernotifyLiveRoomImMsg
            final NotifyLiveRoomImMsgReq liveRoomImMsgReq = getGson().fromJson(param, NotifyLiveRoomImMsgReq.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, liveRoomImMsgReq, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(liveRoomImMsgReq.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(liveRoomImMsgReq.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(liveRoomImMsgReq.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionRegisternotifyLiveRoomImMsg.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionRegisternotifyLiveRoomImMsg(request);
        }
        // Last branch: unregister partner of LIVE_ACTION_33, decoded as DefaultRequest.
        if (LIVE_ACTION_34.equals(action)) {
            //unregisternotifyLiveRoomImMsg
            final DefaultRequest defaultRequest = getGson().fromJson(param, DefaultRequest.class);
            BridgeRequest request = new BridgeRequest<>(getBridgeContext(),
                    action, defaultRequest, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int code, String errMsg) {
                    JsonObject data = new JsonObject();
                    data.addProperty("code", -1L);
                    data.addProperty("msg", errMsg);
                    bridgeCallback.callback(defaultRequest.callback, data.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String Str = getGson().toJson(response);
                        JsonObject data = getGson().fromJson(Str, JsonObject.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("code", 0L);
                        result.add("data", data);
                        bridgeCallback.callback(defaultRequest.callback, result.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject data = new JsonObject();
                        data.addProperty("code", -60L);
                        data.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(defaultRequest.callback, data.toString());
                    }
                }
            });
            // Dispatches to doActionUnregisternotifyLiveRoomImMsg.
            return getProxy().getTmeProxyManager().getSProxyLive().doActionUnregisternotifyLiveRoomImMsg(request);
        }
        // Reached only when no branch matched. Matching is exact and case-sensitive, so
        // "OpenRandomLiveRoom" would come here rather than reach the first branch. The
        // superclass's result is returned unchanged, and no reply is sent from this class.
        return super.onEvent(action, param, bridgeCallback);
    }
}
