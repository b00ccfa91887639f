/*
 * Default AudioRecordApiProxy in which only the record-time event subscription works. Registering
 * or unregistering adds or removes AudioRecordEventDefault.AUDIORECORD_EVENT_1 in the request
 * context's event registry, answers with an empty DefaultResponse and returns true. Each recording
 * control action (start, pause, resume, continue, cancel, want-to-cancel and complete) only logs
 * its request and returns false without calling back. Permission and activity results go to
 * ActivityBridgeHelper, and the remaining lifecycle hooks are empty.
 */
package com.lordaren.lib_webbridge.api.tme.record;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.tme.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tme.common.DefaultResponse;

import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

import bridgelog.BridgeLogger;

/**
 * 默认录音实现 与 录音事件，APP需要自己实现录音、录音事件
 */
public class AudioRecordApiProxyDefault implements AudioRecordApiProxy {


    /**
     * Log tag shared by every action in this class.
     */
    private static final String TAG = "AudioRecordApiProxyDefault";

    @Override
    public void onCreate(BridgeContext context) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands this proxy and the raw permission results to ActivityBridgeHelper; nothing else is
        // done here.
        ActivityBridgeHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume(BridgeContext context) {

    }

    // 录音计时事件
    @Override
    public boolean doActionRegisteronRecordTimeEvent(BridgeRequest<OnRecordTimeEventReq, DefaultResponse> req) {
        // Every action's log line calls toString on req.value, so req.value must be non-null.
        BridgeLogger.info(TAG, "doActionRegisteronRecordTimeEvent,req=" + req.value.toString());
        //默认实现，需要自己实现
        req.context.getEventRegistry().registerEvent(AudioRecordEventDefault.AUDIORECORD_EVENT_1);
        // Replies only after registering the same event name that AudioRecordEventDefault sends
        // under, so registration is done before the page sees the reply.
        req.callbackTarget.callback(new DefaultResponse());
        // Returns true because the callback has been answered; the stub actions below return false
        // and never call it.
        return true;
    }

    // 取消订阅 录音计时事件
    @Override
    public boolean doActionUnregisteronRecordTimeEvent(BridgeRequest<DefaultRequest, DefaultResponse> req) {
        BridgeLogger.info(TAG, "doActionUnregisteronRecordTimeEvent,req=" + req.value.toString());
        //默认实现，需要自己实现
        req.context.getEventRegistry().unregisterEvent(AudioRecordEventDefault.AUDIORECORD_EVENT_1);
        // Removes the same constant that registration added, then again replies with an empty
        // DefaultResponse.
        req.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    // 取消录音
    @Override
    public boolean doActionCancelRecord(BridgeRequest<DefaultRequest, RecordRsp> req) {
        BridgeLogger.info(TAG, "doActionCancelRecord,req=" + req.value.toString());
        // Returns false with no callback, and no RecordRsp is ever built by this default.
        return false;
    }

    // 完成录制
    @Override
    public boolean doActionCompleteRecord(BridgeRequest<CompleteRecordReq, CompleteRecordRsp> req) {
        BridgeLogger.info(TAG, "doActionCompleteRecord,req=" + req.value.toString());
        // Only logs the request; no CompleteRecordRsp or any other reply is produced.
        return false;
    }

    //继续录制
    @Override
    public boolean doActionContinueToRecord(BridgeRequest<DefaultRequest, RecordRsp> req) {
        BridgeLogger.info(TAG, "doActionContinueToRecord,req=" + req.value.toString());
        return false;
    }

    //暂停录制
    @Override
    public boolean doActionPauseRecord(BridgeRequest<DefaultRequest, PauseRecordRsp> req) {
        BridgeLogger.info(TAG, "doActionPauseRecord,req=" + req.value.toString());
        // Only logs the request; no PauseRecordRsp is built and no callback is made.
        return false;
    }

    // 恢复录制
    @Override
    public boolean doActionResumeRecord(BridgeRequest<DefaultRequest, RecordRsp> req) {
        BridgeLogger.info(TAG, "doActionResumeRecord,req=" + req.value.toString());
        return false;
    }

    // 开始录制
    @Override
    public boolean doActionStartRecord(BridgeRequest<StartRecordReq, RecordRsp> req) {
        BridgeLogger.info(TAG, "doActionStartRecord,req=" + req.value.toString());
        // Starting is a stub too, so with this default no recording begins and nothing here sends
        // the record-time event.
        return false;
    }

    // 想取消录制
    @Override
    public boolean doActionWantToCancelRecord(BridgeRequest<DefaultRequest, RecordRsp> req) {
        BridgeLogger.info(TAG, "doActionWantToCancelRecord,req=" + req.value.toString());
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Works like onRequestPermissionsResult: passes this proxy and the activity result through
        // unchanged.
        ActivityBridgeHelper.onActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    public void onPause(BridgeContext context) {

    }

    @Override
    public void onDestroy(BridgeContext context) {

    }
}
