/*
 * Connects nine audio-recording actions from the web bridge to the audio-record proxy API. onEvent
 * matches the action name and has the plugin's Gson parse the JSON parameters into that action's
 * request class. It then packs the bridge context, the action, the request and a result callback
 * into a BridgeRequest, and returns the boolean from the proxy's matching doAction method. When
 * the callback is invoked, it builds a JSON envelope: code 0 with the response as data, -1 with
 * the error reason, or -60 if conversion fails. It passes that envelope to bridgeCallback with the
 * request's callback field. Other actions go to the base class.
 */
package com.lordaren.lib_webbridge.api.tme.record;

import com.lordaren.lib_webbridge.api.tme.common.DefaultRequest;

import java.util.HashSet;
import java.util.Set;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

import app.webbridge2.ResultCallback;
import app.webbridge2.BridgePlugin;
import app.webbridge2.BridgeCallback;
import app.webbridge2.BridgeRequest;

import bridgelog.BridgeLogger;

/**
 * Declares no instance fields, and each onEvent call builds its own request and callback, so
 * separate calls share only inherited members such as getGson and getProxy.
 */
public class AudioRecordPlugin extends BridgePlugin {
    /**
     * Log tag for the error logged when a proxy response cannot be converted to JSON.
     */
    private static final String TAG = "AudioRecord";

    //JS方法
    public static final String AUDIORECORD_ACTION_1 = "startRecord";
    /**
     * Actions 2 to 5 and 7 all read a DefaultRequest; only startRecord, completeRecord and the
     * register action use their own request classes.
     */
    public static final String AUDIORECORD_ACTION_2 = "wantToCancelRecord";
    public static final String AUDIORECORD_ACTION_3 = "continueToRecord";
    /**
     * pauseRecord is the one action answered with PauseRecordRsp instead of RecordRsp.
     */
    public static final String AUDIORECORD_ACTION_4 = "pauseRecord";
    public static final String AUDIORECORD_ACTION_5 = "resumeRecord";
    /**
     * completeRecord pairs CompleteRecordReq with CompleteRecordRsp.
     */
    public static final String AUDIORECORD_ACTION_6 = "completeRecord";
    public static final String AUDIORECORD_ACTION_7 = "cancelRecord";
    
    //register/unregister JS方法
    public static final String AUDIORECORD_ACTION_8 = "registeronRecordTimeEvent";
    /**
     * Both event action names end with onRecordTimeEvent, the same string as
     * OnRecordTimeEventRspEventMsg.EVENT_NAME, and both are answered with DefaultResponse.
     */
    public static final String AUDIORECORD_ACTION_9 = "unregisteronRecordTimeEvent";

    /**
     * Builds a new HashSet on every call holding the same nine names that onEvent tests, one per
     * constant; because each caller gets its own set, changing it leaves other callers and this
     * plugin unaffected.
     */
    @Override
    public @NotNull Set<String> getActionSet() {
        Set<String> actionSet = new HashSet<>();

        actionSet.add(AUDIORECORD_ACTION_1);
        actionSet.add(AUDIORECORD_ACTION_2);
        actionSet.add(AUDIORECORD_ACTION_3);
        actionSet.add(AUDIORECORD_ACTION_4);
        actionSet.add(AUDIORECORD_ACTION_5);
        actionSet.add(AUDIORECORD_ACTION_6);
        actionSet.add(AUDIORECORD_ACTION_7);
        actionSet.add(AUDIORECORD_ACTION_8);
        actionSet.add(AUDIORECORD_ACTION_9);

        return actionSet;
    }

    /**
     * Compares the action with each constant in turn. Every matching branch ends in return, so the
     * separate ifs behave like an if-else chain and only one branch runs. All nine branches share
     * one shape and differ only in the request class, the response class and the proxy method.
     * Each anonymous callback captures the final request and bridgeCallback, which it needs to
     * address its reply.
     */
    @Override
    public boolean onEvent(@NotNull String action, @NotNull String jsonParams, final BridgeCallback bridgeCallback) {
        if (AUDIORECORD_ACTION_1.equals(action)) {
            // Gson fills a new StartRecordReq from jsonParams and ignores unknown keys. Fields
            // missing from the JSON keep their initializers, so {"toUid":"u1"} leaves
            // encodingBitRate and sampleRate at 0 and type null.
            final StartRecordReq startRecordReq = getGson().fromJson(jsonParams, StartRecordReq.class);
// The type arguments tie this request to its parameter class and to RecordRsp, the response class
// the callback accepts; getBridgeContext supplies the context carried with it.
BridgeRequest<StartRecordReq, RecordRsp> request = new BridgeRequest<>(getBridgeContext(), action, startRecordReq, new ResultCallback<RecordRsp>(){

// Failure path: errorCode is not passed on, so any failure reaches the page as code -1 plus the
// reason. For example, callbackErr(3, "busy") sends {"code":-1,"msg":"busy"}, and a null reason
// becomes JSON null.
@Override
public void callbackErr(int errorCode, String reason) {
    JsonObject rspMap = new JsonObject();
    rspMap.addProperty("code", -1L);//错误码
    rspMap.addProperty("msg", reason);//错误信息
    
            
            bridgeCallback.callback(startRecordReq.callback, rspMap.toString());
        }


// Success path: the response goes under data with outer code 0. RecordRsp has its own code field,
// so the page receives two codes: the outer one set here and the inner one set by whoever built
// the response.
@Override
public void callback(RecordRsp response) {
    try {
        // The response is serialized and parsed back into a JsonObject so that data is nested as a
        // JSON object, not as a quoted string. For example, a RecordRsp with msg "ok" becomes
        // {"code":0,"data":{..."msg":"ok","code":0}}.
        String tInJson = AudioRecordPlugin.this.getGson().toJson(response);
        // Parsing the serialized text into a JsonObject gives a tree that add can nest. A null
        // response serializes to "null", which parses back to null, and add stores that as JSON
        // null, so data becomes null while code stays 0.
        JsonObject tIn = AudioRecordPlugin.this.getGson().fromJson(tInJson, JsonObject.class);
        
        JsonObject rspMap = new JsonObject();
        rspMap.addProperty("code", 0L);//错误码
            rspMap.add("data", tIn);//json对象
            
            
            bridgeCallback.callback(startRecordReq.callback, rspMap.toString());
        } catch (Exception e) {
            // Reached when any step in the try block throws; the exception is logged under TAG and
            // the page gets an error envelope instead of the success one.
            BridgeLogger.error(TAG, "onEvent: err", e);
            JsonObject rspMap = new JsonObject();
            // -60 marks a conversion failure, kept apart from the -1 that callbackErr sends, and
            // carries a fixed message rather than the exception text.
            rspMap.addProperty("code", -60L);
            rspMap.addProperty("msg", "webbridge json transform err");
            
            
            bridgeCallback.callback(startRecordReq.callback, rspMap.toString());
        }
    }
});
            
            // The proxy's boolean becomes onEvent's return value; the page's reply comes only
            // through the callback built above, not from this return.
            return getProxy().getTmeProxyManager().getSProxyAudioRecordApi()
                .doActionStartRecord(request);
        }if(AUDIORECORD_ACTION_2.equals(action)) {
            // Same shape as startRecord, but the parameters are read as DefaultRequest, so only
            // the fields that class declares are taken from the JSON.
            final DefaultRequest defaultRequest = getGson().fromJson(jsonParams, DefaultRequest.class);
// wantToCancelRecord is answered with RecordRsp, like startRecord.
BridgeRequest<DefaultRequest, RecordRsp> request = new BridgeRequest<>(getBridgeContext(), action, defaultRequest, new ResultCallback<RecordRsp>(){

@Override
public void callbackErr(int errorCode, String reason) {
    JsonObject rspMap = new JsonObject();
    rspMap.addProperty("code", -1L);//错误码
    rspMap.addProperty("msg", reason);//错误信息
    
            
            bridgeCallback.callback(defaultRequest.callback, rspMap.toString());
        }


@Override
public void callback(RecordRsp response) {
    try {
        String tInJson = AudioRecordPlugin.this.getGson().toJson(response);
        JsonObject tIn = AudioRecordPlugin.this.getGson().fromJson(tInJson, JsonObject.class);
        
        JsonObject rspMap = new JsonObject();
        rspMap.addProperty("code", 0L);//错误码
            rspMap.add("data", tIn);//json对象
            
            
            bridgeCallback.callback(defaultRequest.callback, rspMap.toString());
        } catch (Exception e) {
            BridgeLogger.error(TAG, "onEvent: err", e);
            JsonObject rspMap = new JsonObject();
            rspMap.addProperty("code", -60L);
            rspMap.addProperty("msg", "webbridge json transform err");
            
            
            bridgeCallback.callback(defaultRequest.callback, rspMap.toString());
        }
    }
});
            
            // Handled by the proxy's doActionWantToCancelRecord.
            return getProxy().getTmeProxyManager().getSProxyAudioRecordApi()
                .doActionWantToCancelRecord(request);
        }if(AUDIORECORD_ACTION_3.equals(action)) {
            // continueToRecord repeats the wantToCancelRecord pattern with DefaultRequest and
            // RecordRsp.
            final DefaultRequest defaultRequest = getGson().fromJson(jsonParams, DefaultRequest.class);
BridgeRequest<DefaultRequest, RecordRsp> request = new BridgeRequest<>(getBridgeContext(), action, defaultRequest, new ResultCallback<RecordRsp>(){

@Override
public void callbackErr(int errorCode, String reason) {
    JsonObject rspMap = new JsonObject();
    rspMap.addProperty("code", -1L);//错误码
    rspMap.addProperty("msg", reason);//错误信息
    
            
            bridgeCallback.callback(defaultRequest.callback, rspMap.toString());
        }


@Override
public void callback(RecordRsp response) {
    try {
        String tInJson = AudioRecordPlugin.this.getGson().toJson(response);
        JsonObject tIn = AudioRecordPlugin.this.getGson().fromJson(tInJson, JsonObject.class);
        
        JsonObject rspMap = new JsonObject();
        rspMap.addProperty("code", 0L);//错误码
            rspMap.add("data", tIn);//json对象
            
            
            bridgeCallback.callback(defaultRequest.callback, rspMap.toString());
        } catch (Exception e) {
            BridgeLogger.error(TAG, "onEvent: err", e);
            JsonObject rspMap = new JsonObject();
            rspMap.addProperty("code", -60L);
            rspMap.addProperty("msg", "webbridge json transform err");
            
            
            bridgeCallback.callback(defaultRequest.callback, rspMap.toString());
        }
    }
});
            
            // Only the proxy method differs from the previous branch.
            return getProxy().getTmeProxyManager().getSProxyAudioRecordApi()
                .doActionContinueToRecord(request);
        }if(AUDIORECORD_ACTION_4.equals(action)) {
            final DefaultRequest defaultRequest = getGson().fromJson(jsonParams, DefaultRequest.class);
// Typed with PauseRecordRsp, so the callback accepts only that class and its success data also
// carries path and voiceLength.
BridgeRequest<DefaultRequest, PauseRecordRsp> request = new BridgeRequest<>(getBridgeContext(), action, defaultRequest, new ResultCallback<PauseRecordRsp>(){

@Override
public void callbackErr(int errorCode, String reason) {
    JsonObject rspMap = new JsonObject();
    rspMap.addProperty("code", -1L);//错误码
    rspMap.addProperty("msg", reason);//错误信息
    
            
            bridgeCallback.callback(defaultRequest.callback, rspMap.toString());
        }


@Override
public void callback(PauseRecordRsp response) {
    try {
        // toJson uses the response's runtime class, so PauseRecordRsp's own fields such as path
        // and voiceLength are written, not only those of a base class.
        String tInJson = AudioRecordPlugin.this.getGson().toJson(response);
        JsonObject tIn = AudioRecordPlugin.this.getGson().fromJson(tInJson, JsonObject.class);
        
        JsonObject rspMap = new JsonObject();
        rspMap.addProperty("code", 0L);//错误码
            rspMap.add("data", tIn);//json对象
            
            
            bridgeCallback.callback(defaultRequest.callback, rspMap.toString());
        } catch (Exception e) {
            BridgeLogger.error(TAG, "onEvent: err", e);
            JsonObject rspMap = new JsonObject();
            rspMap.addProperty("code", -60L);
            rspMap.addProperty("msg", "webbridge json transform err");
            
            
            bridgeCallback.callback(defaultRequest.callback, rspMap.toString());
        }
    }
});
            
            // Handled by doActionPauseRecord.
            return getProxy().getTmeProxyManager().getSProxyAudioRecordApi()
                .doActionPauseRecord(request);
        }if(AUDIORECORD_ACTION_5.equals(action)) {
            // resumeRecord goes back to DefaultRequest in and RecordRsp out.
            final DefaultRequest defaultRequest = getGson().fromJson(jsonParams, DefaultRequest.class);
BridgeRequest<DefaultRequest, RecordRsp> request = new BridgeRequest<>(getBridgeContext(), action, defaultRequest, new ResultCallback<RecordRsp>(){

@Override
public void callbackErr(int errorCode, String reason) {
    JsonObject rspMap = new JsonObject();
    rspMap.addProperty("code", -1L);//错误码
    rspMap.addProperty("msg", reason);//错误信息
    
            
            bridgeCallback.callback(defaultRequest.callback, rspMap.toString());
        }


@Override
public void callback(RecordRsp response) {
    try {
        String tInJson = AudioRecordPlugin.this.getGson().toJson(response);
        JsonObject tIn = AudioRecordPlugin.this.getGson().fromJson(tInJson, JsonObject.class);
        
        JsonObject rspMap = new JsonObject();
        rspMap.addProperty("code", 0L);//错误码
            rspMap.add("data", tIn);//json对象
            
            
            bridgeCallback.callback(defaultRequest.callback, rspMap.toString());
        } catch (Exception e) {
            BridgeLogger.error(TAG, "onEvent: err", e);
            JsonObject rspMap = new JsonObject();
            rspMap.addProperty("code", -60L);
            rspMap.addProperty("msg", "webbridge json transform err");
            
            
            bridgeCallback.callback(defaultRequest.callback, rspMap.toString());
        }
    }
});
            
            // Handled by doActionResumeRecord.
            return getProxy().getTmeProxyManager().getSProxyAudioRecordApi()
                .doActionResumeRecord(request);
        }if(AUDIORECORD_ACTION_6.equals(action)) {
            // completeRecord reads CompleteRecordReq; its type and data fields stay null when the
            // JSON omits them, since they have no initializers.
            final CompleteRecordReq completeRecordReq = getGson().fromJson(jsonParams, CompleteRecordReq.class);
// Answered with CompleteRecordRsp, so success data can include url, voiceLength and vid.
BridgeRequest<CompleteRecordReq, CompleteRecordRsp> request = new BridgeRequest<>(getBridgeContext(), action, completeRecordReq, new ResultCallback<CompleteRecordRsp>(){

@Override
public void callbackErr(int errorCode, String reason) {
    JsonObject rspMap = new JsonObject();
    rspMap.addProperty("code", -1L);//错误码
    rspMap.addProperty("msg", reason);//错误信息
    
            
            bridgeCallback.callback(completeRecordReq.callback, rspMap.toString());
        }


@Override
public void callback(CompleteRecordRsp response) {
    try {
        String tInJson = AudioRecordPlugin.this.getGson().toJson(response);
        JsonObject tIn = AudioRecordPlugin.this.getGson().fromJson(tInJson, JsonObject.class);
        
        JsonObject rspMap = new JsonObject();
        rspMap.addProperty("code", 0L);//错误码
            rspMap.add("data", tIn);//json对象
            
            
            bridgeCallback.callback(completeRecordReq.callback, rspMap.toString());
        } catch (Exception e) {
            BridgeLogger.error(TAG, "onEvent: err", e);
            JsonObject rspMap = new JsonObject();
            rspMap.addProperty("code", -60L);
            rspMap.addProperty("msg", "webbridge json transform err");
            
            
            bridgeCallback.callback(completeRecordReq.callback, rspMap.toString());
        }
    }
});
            
            // Handled by doActionCompleteRecord.
            return getProxy().getTmeProxyManager().getSProxyAudioRecordApi()
                .doActionCompleteRecord(request);
        }if(AUDIORECORD_ACTION_7.equals(action)) {
            // cancelRecord uses the same DefaultRequest and RecordRsp pair as wantToCancelRecord.
            final DefaultRequest defaultRequest = getGson().fromJson(jsonParams, DefaultRequest.class);
BridgeRequest<DefaultRequest, RecordRsp> request = new BridgeRequest<>(getBridgeContext(), action, defaultRequest, new ResultCallback<RecordRsp>(){

@Override
public void callbackErr(int errorCode, String reason) {
    JsonObject rspMap = new JsonObject();
    rspMap.addProperty("code", -1L);//错误码
    rspMap.addProperty("msg", reason);//错误信息
    
            
            bridgeCallback.callback(defaultRequest.callback, rspMap.toString());
        }


@Override
public void callback(RecordRsp response) {
    try {
        String tInJson = AudioRecordPlugin.this.getGson().toJson(response);
        JsonObject tIn = AudioRecordPlugin.this.getGson().fromJson(tInJson, JsonObject.class);
        
        JsonObject rspMap = new JsonObject();
        rspMap.addProperty("code", 0L);//错误码
            rspMap.add("data", tIn);//json对象
            
            
            bridgeCallback.callback(defaultRequest.callback, rspMap.toString());
        } catch (Exception e) {
            BridgeLogger.error(TAG, "onEvent: err", e);
            JsonObject rspMap = new JsonObject();
            rspMap.addProperty("code", -60L);
            rspMap.addProperty("msg", "webbridge json transform err");
            
            
            bridgeCallback.callback(defaultRequest.callback, rspMap.toString());
        }
    }
});
            
            // Handled by doActionCancelRecord.
            return getProxy().getTmeProxyManager().getSProxyAudioRecordApi()
                .doActionCancelRecord(request);
        }if(AUDIORECORD_ACTION_8.equals(action)) {
            // Registration reads OnRecordTimeEventReq, taking instanceId from the JSON when
            // present.
            final OnRecordTimeEventReq onRecordTimeEventReq = getGson().fromJson(jsonParams, OnRecordTimeEventReq.class);
// Replies with DefaultResponse from the common package, written with its full name because only
// DefaultRequest is imported from there.
BridgeRequest<OnRecordTimeEventReq, com.lordaren.lib_webbridge.api.tme.common.DefaultResponse> request = new BridgeRequest<>(getBridgeContext(), action, onRecordTimeEventReq, new ResultCallback<com.lordaren.lib_webbridge.api.tme.common.DefaultResponse>(){

@Override
public void callbackErr(int errorCode, String reason) {
    JsonObject rspMap = new JsonObject();
    rspMap.addProperty("code", -1L);//错误码
    rspMap.addProperty("msg", reason);//错误信息
    
            
            bridgeCallback.callback(onRecordTimeEventReq.callback, rspMap.toString());
        }


@Override
public void callback(com.lordaren.lib_webbridge.api.tme.common.DefaultResponse response) {
    try {
        String tInJson = AudioRecordPlugin.this.getGson().toJson(response);
        JsonObject tIn = AudioRecordPlugin.this.getGson().fromJson(tInJson, JsonObject.class);
        
        JsonObject rspMap = new JsonObject();
        rspMap.addProperty("code", 0L);//错误码
            rspMap.add("data", tIn);//json对象
            
            
            bridgeCallback.callback(onRecordTimeEventReq.callback, rspMap.toString());
        } catch (Exception e) {
            BridgeLogger.error(TAG, "onEvent: err", e);
            JsonObject rspMap = new JsonObject();
            rspMap.addProperty("code", -60L);
            rspMap.addProperty("msg", "webbridge json transform err");
            
            
            bridgeCallback.callback(onRecordTimeEventReq.callback, rspMap.toString());
        }
    }
});
            
            // Handled by doActionRegisteronRecordTimeEvent.
            return getProxy().getTmeProxyManager().getSProxyAudioRecordApi()
                .doActionRegisteronRecordTimeEvent(request);
        }if(AUDIORECORD_ACTION_9.equals(action)) {
            // Unregistration parses a plain DefaultRequest, not the OnRecordTimeEventReq used to
            // register.
            final DefaultRequest defaultRequest = getGson().fromJson(jsonParams, DefaultRequest.class);
BridgeRequest<DefaultRequest, com.lordaren.lib_webbridge.api.tme.common.DefaultResponse> request = new BridgeRequest<>(getBridgeContext(), action, defaultRequest, new ResultCallback<com.lordaren.lib_webbridge.api.tme.common.DefaultResponse>(){

@Override
public void callbackErr(int errorCode, String reason) {
    JsonObject rspMap = new JsonObject();
    rspMap.addProperty("code", -1L);//错误码
    rspMap.addProperty("msg", reason);//错误信息
    
            
            bridgeCallback.callback(defaultRequest.callback, rspMap.toString());
        }


@Override
public void callback(com.lordaren.lib_webbridge.api.tme.common.DefaultResponse response) {
    try {
        String tInJson = AudioRecordPlugin.this.getGson().toJson(response);
        JsonObject tIn = AudioRecordPlugin.this.getGson().fromJson(tInJson, JsonObject.class);
        
        JsonObject rspMap = new JsonObject();
        rspMap.addProperty("code", 0L);//错误码
            rspMap.add("data", tIn);//json对象
            
            
            bridgeCallback.callback(defaultRequest.callback, rspMap.toString());
        } catch (Exception e) {
            BridgeLogger.error(TAG, "onEvent: err", e);
            JsonObject rspMap = new JsonObject();
            rspMap.addProperty("code", -60L);
            rspMap.addProperty("msg", "webbridge json transform err");
            
            
            bridgeCallback.callback(defaultRequest.callback, rspMap.toString());
        }
    }
});
            
            // Handled by doActionUnregisteronRecordTimeEvent.
            return getProxy().getTmeProxyManager().getSProxyAudioRecordApi()
                .doActionUnregisteronRecordTimeEvent(request);
        }

        // No constant matched, so BridgePlugin's own onEvent decides and its result is returned
        // unchanged.
        return super.onEvent(action, jsonParams, bridgeCallback);
    }
    }
