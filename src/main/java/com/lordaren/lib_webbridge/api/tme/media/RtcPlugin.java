/*
 * Exposes thirteen RTC actions to the web bridge. getActionSet reports their names. onEvent finds
 * the matching action, parses its JSON data with getGson() into that action's request type and
 * wraps it in a BridgeRequest together with a ResultCallback. It then hands the request to the
 * doAction method of the same name on getProxy().getTmeProxyManager().getSProxyRtc(), whose
 * methods match the ones RtcProxy declares. The proxy's boolean is returned from onEvent at once,
 * while the page gets its reply only when one of the ResultCallback's two methods runs. Actions
 * that match no branch fall through to BridgePlugin.onEvent.
 */
package com.lordaren.lib_webbridge.api.tme.media;

import com.lordaren.lib_webbridge.api.tme.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tme.common.DefaultResponse;

import java.util.HashSet;
import java.util.Set;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

import app.webbridge2.ResultCallback;
import app.webbridge2.BridgePlugin;
import app.webbridge2.BridgeRequest;
import app.webbridge2.BridgeCallback;

import bridgelog.BridgeLogger;

/**
 * Routes the RTC actions named below from the web bridge to the proxy from getSProxyRtc(). Every
 * handled action answers through bridgeCallback with a string built from an JsonObject holding "code" and
 * either "data" or "msg".
 */
public class RtcPlugin extends BridgePlugin {
    /**
     * Log tag passed to BridgeLogger.error when turning a success response into JSON throws.
     */
    private static final String TAG = "rtc";
    /**
     * Each RTC_ACTION_n value is the exact action name the page sends. The same constant is added
     * in getActionSet and tested in one branch of onEvent, so changing a value changes the name
     * the page must use in both places at once.
     */
    public static final String RTC_ACTION_1 = "enterRoom"; //进房
    public static final String RTC_ACTION_2 = "exitRoom"; //退房
    public static final String RTC_ACTION_3 = "pushStream"; //上麦
    public static final String RTC_ACTION_4 = "stopPushStream"; //下麦
    public static final String RTC_ACTION_5 = "pullRemoteStream"; //订阅一个流
    public static final String RTC_ACTION_6 = "stopPullRemoteStream"; //取消订阅一个流
    public static final String RTC_ACTION_7 = "playStream"; //播放一个流
    public static final String RTC_ACTION_8 = "setBps"; //更改码率
    public static final String RTC_ACTION_9 = "enable3DSpatialAudioEffect"; //设置3d aduio是否生效
    public static final String RTC_ACTION_10 = "updateSelf3DSpatialPosition"; //更新自己的3d位置
    public static final String RTC_ACTION_11 = "setRemoteAudioVolume"; //设置远端音量大小
    /**
     * The register and unregister pair go through the same reply path as every other action, and
     * the plugin keeps no fields recording which events are registered.
     */
    public static final String RTC_ACTION_12 = "registerTRTCStateEvent"; //注册TRTCState事件
    public static final String RTC_ACTION_13 = "unregisterTRTCStateEvent"; //取消注册TRTCState事件

    @Override
    @NotNull
    public Set<String> getActionSet() {
        // A new HashSet is built on every call, so a caller that changes the returned set does not
        // change what later calls report.
        Set<String> actionSet = new HashSet<>();
        actionSet.add(RTC_ACTION_1);
        actionSet.add(RTC_ACTION_2);
        actionSet.add(RTC_ACTION_3);
        actionSet.add(RTC_ACTION_4);
        actionSet.add(RTC_ACTION_5);
        actionSet.add(RTC_ACTION_6);
        actionSet.add(RTC_ACTION_7);
        actionSet.add(RTC_ACTION_8);
        actionSet.add(RTC_ACTION_9);
        actionSet.add(RTC_ACTION_10);
        actionSet.add(RTC_ACTION_11);
        actionSet.add(RTC_ACTION_12);
        actionSet.add(RTC_ACTION_13);
        // Thirteen names, one per branch in onEvent. An entry added here without a matching branch
        // there reaches super.onEvent instead of the RTC proxy.
        return actionSet;
    }

    @Override
    public boolean onEvent(@NotNull String action, @NotNull String data, BridgeCallback bridgeCallback) {
        // Each branch takes the same four steps: parse data into the action's request type, wrap
        // it with the bridge context and action name in a BridgeRequest, attach a ResultCallback
        // that writes the reply, and return the proxy's boolean. All thirteen names differ, so at
        // most one branch runs for a given action.
        if (RTC_ACTION_1.equals(action)) {
            // enterRoom is parsed into EnterRoomReq. Both reply paths read request.callback from
            // this parsed object, so every reply is addressed with the callback value the page put
            // in its data.
            EnterRoomReq request = getGson().fromJson(data, EnterRoomReq.class);
            // The anonymous ResultCallback captures request and bridgeCallback, which is why both
            // locals must stay effectively final.
            BridgeRequest<EnterRoomReq, DefaultResponse> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, request, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int i, String s) {
                    JsonObject errMap = new JsonObject();
                    // The proxy's numeric code i is not forwarded: every error reply carries code
                    // -1 and only the message s. For example, callbackErr(1003, "busy") sends
                    // {"code":-1,"msg":"busy"}.
                    errMap.addProperty("code", -1L);
                    errMap.addProperty("msg", s);
                    // Unlike the success path this has no try, so an exception thrown by
                    // bridgeCallback.callback here escapes to whatever invoked callbackErr.
                    bridgeCallback.callback(request.callback, errMap.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    // Success reply carries code 0 with the response under "data". The response
                    // goes through getGson() into an JsonObject so that it is nested as an JsonObject value
                    // inside callbackMap.
                    try {
                        String dataStr = getGson().toJson(response);
                        JsonObject output = getGson().fromJson(dataStr, JsonObject.class);
                        JsonObject callbackMap = new JsonObject();
                        // Code 0 marks success. A response that Gson writes as {"a":1} reaches the
                        // page as {"code":0,"data":{"a":1}}.
                        callbackMap.addProperty("code", 0L);
                        callbackMap.add("data", output);
                        // This send sits inside the try, so if it throws, the catch below sends a
                        // second reply with code -60 to the same callback value.
                        bridgeCallback.callback(request.callback, callbackMap.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject errMap = new JsonObject();
                        // -60 separates a JSON conversion failure from proxy errors, which this
                        // plugin always sends as -1. The page gets only the fixed message, while
                        // the exception itself goes to the log.
                        errMap.addProperty("code", -60L);
                        errMap.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(request.callback, errMap.toString());
                    }
                }
            });
            // The proxy's boolean becomes onEvent's result directly. It is returned before any
            // reply, since the reply is sent only when the ResultCallback runs.
            return getProxy().getTmeProxyManager().getSProxyRtc().doActionEnterRoom(bridgeRequest);
        } else if (RTC_ACTION_2.equals(action)) {
            // exitRoom needs only DefaultRequest fields. Gson skips keys in data that
            // DefaultRequest lacks, so extra values the page sends never reach the proxy.
            DefaultRequest request = getGson().fromJson(data, DefaultRequest.class);
            BridgeRequest<DefaultRequest, DefaultResponse> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, request, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int i, String s) {
                    JsonObject errMap = new JsonObject();
                    // Same error mapping as enterRoom: the proxy's code i is dropped and replaced
                    // by -1.
                    errMap.addProperty("code", -1L);
                    errMap.addProperty("msg", s);
                    bridgeCallback.callback(request.callback, errMap.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String dataStr = getGson().toJson(response);
                        JsonObject output = getGson().fromJson(dataStr, JsonObject.class);
                        JsonObject callbackMap = new JsonObject();
                        callbackMap.addProperty("code", 0L);
                        callbackMap.add("data", output);
                        bridgeCallback.callback(request.callback, callbackMap.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject errMap = new JsonObject();
                        errMap.addProperty("code", -60L);
                        errMap.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(request.callback, errMap.toString());
                    }
                }
            });
            // Returns doActionExitRoom's result unchanged. The plugin holds no room state of its
            // own to reset on exit.
            return getProxy().getTmeProxyManager().getSProxyRtc().doActionExitRoom(bridgeRequest);
        } else if (RTC_ACTION_3.equals(action)) {
            // pushStream is the only action parsed into PushStreamReq. Its reply handling is the
            // same as enterRoom's, including the -60 fallback.
            PushStreamReq request = getGson().fromJson(data, PushStreamReq.class);
            BridgeRequest<PushStreamReq, DefaultResponse> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, request, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int i, String s) {
                    JsonObject errMap = new JsonObject();
                    errMap.addProperty("code", -1L);
                    errMap.addProperty("msg", s);
                    bridgeCallback.callback(request.callback, errMap.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String dataStr = getGson().toJson(response);
                        JsonObject output = getGson().fromJson(dataStr, JsonObject.class);
                        JsonObject callbackMap = new JsonObject();
                        callbackMap.addProperty("code", 0L);
                        callbackMap.add("data", output);
                        bridgeCallback.callback(request.callback, callbackMap.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject errMap = new JsonObject();
                        errMap.addProperty("code", -60L);
                        errMap.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(request.callback, errMap.toString());
                    }
                }
            });
            // Returns doActionPushStream's result unchanged.
            return getProxy().getTmeProxyManager().getSProxyRtc().doActionPushStream(bridgeRequest);
        } else if (RTC_ACTION_4.equals(action)) {
            // stopPushStream, pullRemoteStream, stopPullRemoteStream, exitRoom and
            // unregisterTRTCStateEvent all parse into DefaultRequest. They differ only in which
            // proxy method receives the request.
            DefaultRequest request = getGson().fromJson(data, DefaultRequest.class);
            BridgeRequest<DefaultRequest, DefaultResponse> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, request, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int i, String s) {
                    JsonObject errMap = new JsonObject();
                    errMap.addProperty("code", -1L);
                    errMap.addProperty("msg", s);
                    bridgeCallback.callback(request.callback, errMap.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String dataStr = getGson().toJson(response);
                        JsonObject output = getGson().fromJson(dataStr, JsonObject.class);
                        JsonObject callbackMap = new JsonObject();
                        callbackMap.addProperty("code", 0L);
                        callbackMap.add("data", output);
                        bridgeCallback.callback(request.callback, callbackMap.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject errMap = new JsonObject();
                        errMap.addProperty("code", -60L);
                        errMap.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(request.callback, errMap.toString());
                    }
                }
            });
            // Returns doActionStopPushStream's result. Nothing here checks that pushStream ran
            // first, so call order is left entirely to the proxy.
            return getProxy().getTmeProxyManager().getSProxyRtc().doActionStopPushStream(bridgeRequest);
        } else if (RTC_ACTION_5.equals(action)) {
            // pullRemoteStream is parsed as DefaultRequest, so only the fields DefaultRequest
            // declares reach doActionPullRemoteStream.
            DefaultRequest request = getGson().fromJson(data, DefaultRequest.class);
            BridgeRequest<DefaultRequest, DefaultResponse> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, request, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int i, String s) {
                    JsonObject errMap = new JsonObject();
                    errMap.addProperty("code", -1L);
                    errMap.addProperty("msg", s);
                    bridgeCallback.callback(request.callback, errMap.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String dataStr = getGson().toJson(response);
                        JsonObject output = getGson().fromJson(dataStr, JsonObject.class);
                        JsonObject callbackMap = new JsonObject();
                        callbackMap.addProperty("code", 0L);
                        callbackMap.add("data", output);
                        bridgeCallback.callback(request.callback, callbackMap.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject errMap = new JsonObject();
                        errMap.addProperty("code", -60L);
                        errMap.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(request.callback, errMap.toString());
                    }
                }
            });
            // Returns doActionPullRemoteStream's result unchanged.
            return getProxy().getTmeProxyManager().getSProxyRtc().doActionPullRemoteStream(bridgeRequest);
        } else if (RTC_ACTION_6.equals(action)) {
            // stopPullRemoteStream is built the same way as pullRemoteStream but reaches
            // doActionStopPullRemoteStream. Nothing here checks that a pull was started first.
            DefaultRequest request = getGson().fromJson(data, DefaultRequest.class);
            BridgeRequest<DefaultRequest, DefaultResponse> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, request, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int i, String s) {
                    JsonObject errMap = new JsonObject();
                    errMap.addProperty("code", -1L);
                    errMap.addProperty("msg", s);
                    bridgeCallback.callback(request.callback, errMap.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String dataStr = getGson().toJson(response);
                        JsonObject output = getGson().fromJson(dataStr, JsonObject.class);
                        JsonObject callbackMap = new JsonObject();
                        callbackMap.addProperty("code", 0L);
                        callbackMap.add("data", output);
                        bridgeCallback.callback(request.callback, callbackMap.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject errMap = new JsonObject();
                        errMap.addProperty("code", -60L);
                        errMap.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(request.callback, errMap.toString());
                    }
                }
            });
            return getProxy().getTmeProxyManager().getSProxyRtc().doActionStopPullRemoteStream(bridgeRequest);
        } else if (RTC_ACTION_7.equals(action)) {
            // playStream parses into PlayStreamReq and goes to doActionPlayStream. No check here
            // ties it to an earlier pullRemoteStream.
            PlayStreamReq request = getGson().fromJson(data, PlayStreamReq.class);
            BridgeRequest<PlayStreamReq, DefaultResponse> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, request, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int i, String s) {
                    JsonObject errMap = new JsonObject();
                    errMap.addProperty("code", -1L);
                    errMap.addProperty("msg", s);
                    bridgeCallback.callback(request.callback, errMap.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String dataStr = getGson().toJson(response);
                        JsonObject output = getGson().fromJson(dataStr, JsonObject.class);
                        JsonObject callbackMap = new JsonObject();
                        callbackMap.addProperty("code", 0L);
                        callbackMap.add("data", output);
                        bridgeCallback.callback(request.callback, callbackMap.toString());
                    } catch (Exception e) {
                        // The log text "onEvent: err" is the same in all thirteen branches, so the
                        // log line alone does not show which action's response failed to convert.
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject errMap = new JsonObject();
                        errMap.addProperty("code", -60L);
                        errMap.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(request.callback, errMap.toString());
                    }
                }
            });
            return getProxy().getTmeProxyManager().getSProxyRtc().doActionPlayStream(bridgeRequest);
        } else if (RTC_ACTION_8.equals(action)) {
            // setBps parses into SetBpsReq. No range check is done here, so any limit on the rate
            // is left to doActionSetBps.
            SetBpsReq request = getGson().fromJson(data, SetBpsReq.class);
            BridgeRequest<SetBpsReq, DefaultResponse> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, request, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int i, String s) {
                    JsonObject errMap = new JsonObject();
                    errMap.addProperty("code", -1L);
                    errMap.addProperty("msg", s);
                    bridgeCallback.callback(request.callback, errMap.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String dataStr = getGson().toJson(response);
                        JsonObject output = getGson().fromJson(dataStr, JsonObject.class);
                        JsonObject callbackMap = new JsonObject();
                        callbackMap.addProperty("code", 0L);
                        callbackMap.add("data", output);
                        bridgeCallback.callback(request.callback, callbackMap.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject errMap = new JsonObject();
                        errMap.addProperty("code", -60L);
                        errMap.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(request.callback, errMap.toString());
                    }
                }
            });
            // Returns doActionSetBps's result unchanged.
            return getProxy().getTmeProxyManager().getSProxyRtc().doActionSetBps(bridgeRequest);
        } else if (RTC_ACTION_9.equals(action)) {
            // enable3DSpatialAudioEffect parses into Enable3DSpatialAudioEffectReq. The plugin
            // imposes no order between this and updateSelf3DSpatialPosition, so either may arrive
            // first.
            Enable3DSpatialAudioEffectReq request = getGson().fromJson(data, Enable3DSpatialAudioEffectReq.class);
            BridgeRequest<Enable3DSpatialAudioEffectReq, DefaultResponse> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, request, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int i, String s) {
                    JsonObject errMap = new JsonObject();
                    errMap.addProperty("code", -1L);
                    errMap.addProperty("msg", s);
                    bridgeCallback.callback(request.callback, errMap.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String dataStr = getGson().toJson(response);
                        JsonObject output = getGson().fromJson(dataStr, JsonObject.class);
                        JsonObject callbackMap = new JsonObject();
                        callbackMap.addProperty("code", 0L);
                        callbackMap.add("data", output);
                        bridgeCallback.callback(request.callback, callbackMap.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject errMap = new JsonObject();
                        errMap.addProperty("code", -60L);
                        errMap.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(request.callback, errMap.toString());
                    }
                }
            });
            return getProxy().getTmeProxyManager().getSProxyRtc().doActionEnable3DSpatialAudioEffect(bridgeRequest);
        } else if (RTC_ACTION_10.equals(action)) {
            // updateSelf3DSpatialPosition parses into UpdateSelf3DSpatialPositionReq and is
            // forwarded without any validation of the position values here.
            UpdateSelf3DSpatialPositionReq request = getGson().fromJson(data, UpdateSelf3DSpatialPositionReq.class);
            BridgeRequest<UpdateSelf3DSpatialPositionReq, DefaultResponse> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, request, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int i, String s) {
                    JsonObject errMap = new JsonObject();
                    errMap.addProperty("code", -1L);
                    errMap.addProperty("msg", s);
                    bridgeCallback.callback(request.callback, errMap.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String dataStr = getGson().toJson(response);
                        JsonObject output = getGson().fromJson(dataStr, JsonObject.class);
                        JsonObject callbackMap = new JsonObject();
                        callbackMap.addProperty("code", 0L);
                        callbackMap.add("data", output);
                        bridgeCallback.callback(request.callback, callbackMap.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject errMap = new JsonObject();
                        errMap.addProperty("code", -60L);
                        errMap.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(request.callback, errMap.toString());
                    }
                }
            });
            // Returns doActionUpdateSelf3DSpatialPosition's result unchanged.
            return getProxy().getTmeProxyManager().getSProxyRtc().doActionUpdateSelf3DSpatialPosition(bridgeRequest);
        } else if (RTC_ACTION_11.equals(action)) {
            // setRemoteAudioVolume parses into SetRemoteAudioVolumeReq. The volume is forwarded
            // unchecked to doActionSetRemoteAudioVolume.
            SetRemoteAudioVolumeReq request = getGson().fromJson(data, SetRemoteAudioVolumeReq.class);
            BridgeRequest<SetRemoteAudioVolumeReq, DefaultResponse> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, request, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int i, String s) {
                    JsonObject errMap = new JsonObject();
                    errMap.addProperty("code", -1L);
                    errMap.addProperty("msg", s);
                    bridgeCallback.callback(request.callback, errMap.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String dataStr = getGson().toJson(response);
                        JsonObject output = getGson().fromJson(dataStr, JsonObject.class);
                        JsonObject callbackMap = new JsonObject();
                        callbackMap.addProperty("code", 0L);
                        callbackMap.add("data", output);
                        bridgeCallback.callback(request.callback, callbackMap.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject errMap = new JsonObject();
                        errMap.addProperty("code", -60L);
                        errMap.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(request.callback, errMap.toString());
                    }
                }
            });
            // Returns doActionSetRemoteAudioVolume's result unchanged.
            return getProxy().getTmeProxyManager().getSProxyRtc().doActionSetRemoteAudioVolume(bridgeRequest);
        } else if (RTC_ACTION_12.equals(action)) {
            // registerTRTCStateEvent parses into TRTCStateEventReq, while its counterpart
            // unregisterTRTCStateEvent uses plain DefaultRequest.
            TRTCStateEventReq request = getGson().fromJson(data, TRTCStateEventReq.class);
            BridgeRequest<TRTCStateEventReq, DefaultResponse> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, request, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int i, String s) {
                    JsonObject errMap = new JsonObject();
                    errMap.addProperty("code", -1L);
                    errMap.addProperty("msg", s);
                    bridgeCallback.callback(request.callback, errMap.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String dataStr = getGson().toJson(response);
                        JsonObject output = getGson().fromJson(dataStr, JsonObject.class);
                        JsonObject callbackMap = new JsonObject();
                        callbackMap.addProperty("code", 0L);
                        callbackMap.add("data", output);
                        bridgeCallback.callback(request.callback, callbackMap.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject errMap = new JsonObject();
                        errMap.addProperty("code", -60L);
                        errMap.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(request.callback, errMap.toString());
                    }
                }
            });
            // Returns doActionRegisterTRTCStateEvent's result. The ResultCallback built above
            // replies only to this call's callback value, in the same code and data shape as every
            // other action.
            return getProxy().getTmeProxyManager().getSProxyRtc().doActionRegisterTRTCStateEvent(bridgeRequest);
        } else if (RTC_ACTION_13.equals(action)) {
            // unregisterTRTCStateEvent needs only DefaultRequest fields. Nothing here checks that
            // a matching register call came first.
            DefaultRequest request = getGson().fromJson(data, DefaultRequest.class);
            BridgeRequest<DefaultRequest, DefaultResponse> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, request, new ResultCallback<DefaultResponse>() {
                @Override
                public void callbackErr(int i, String s) {
                    JsonObject errMap = new JsonObject();
                    errMap.addProperty("code", -1L);
                    errMap.addProperty("msg", s);
                    bridgeCallback.callback(request.callback, errMap.toString());
                }

                @Override
                public void callback(DefaultResponse response) {
                    try {
                        String dataStr = getGson().toJson(response);
                        JsonObject output = getGson().fromJson(dataStr, JsonObject.class);
                        JsonObject callbackMap = new JsonObject();
                        callbackMap.addProperty("code", 0L);
                        callbackMap.add("data", output);
                        bridgeCallback.callback(request.callback, callbackMap.toString());
                    } catch (Exception e) {
                        BridgeLogger.error(TAG, "onEvent: err", e);
                        JsonObject errMap = new JsonObject();
                        errMap.addProperty("code", -60L);
                        errMap.addProperty("msg", "webbridge json transform err");
                        bridgeCallback.callback(request.callback, errMap.toString());
                    }
                }
            });
            // Final RTC branch. Its result is returned just like the other twelve.
            return getProxy().getTmeProxyManager().getSProxyRtc().doActionUnregisterTRTCStateEvent(bridgeRequest);
        }
        // Any action outside the thirteen constants is left to BridgePlugin.onEvent, whose result
        // is returned unchanged.
        return super.onEvent(action, data, bridgeCallback);
    }
}
