/*
 * Contract for the recording actions a web page can call through the bridge. Each doAction method
 * takes a BridgeRequest typed by its request and response classes and returns a boolean. The
 * interface also restates the ActivityLifecycleListener hooks, so an implementation receives the
 * host activity's lifecycle events, permission results and activity results.
 */
package com.lordaren.lib_webbridge.api.tme.record;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.tme.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tme.common.DefaultResponse;

import app.webbridge2.ActivityLifecycleListener;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

/**
 * 自定义Action与事件接入方式
 *
 * 注意：请打开混淆文件 ，防止Action被混淆后请求无法之后原来Action
 */
public interface AudioRecordApiProxy extends ActivityLifecycleListener {

    //录音计时事件
    public boolean doActionRegisteronRecordTimeEvent(BridgeRequest<OnRecordTimeEventReq, DefaultResponse> req);

    //取消订阅 录音计时事件
    public boolean doActionUnregisteronRecordTimeEvent(BridgeRequest<DefaultRequest,DefaultResponse> req);

    //取消录音
    public boolean doActionCancelRecord(BridgeRequest<DefaultRequest, RecordRsp> req);

    //完成录制
    public boolean doActionCompleteRecord(BridgeRequest<CompleteRecordReq, CompleteRecordRsp> req);

    //继续录制
    public boolean doActionContinueToRecord(BridgeRequest<DefaultRequest, RecordRsp> req);

    //暂停录制
    public boolean doActionPauseRecord(BridgeRequest<DefaultRequest, PauseRecordRsp> req);

    //恢复录制
    public boolean doActionResumeRecord(BridgeRequest<DefaultRequest, RecordRsp> req);

    //开始录制
    public boolean doActionStartRecord(BridgeRequest<StartRecordReq, RecordRsp> req);

    //想取消录制
    public boolean doActionWantToCancelRecord(BridgeRequest<DefaultRequest, RecordRsp> req);

    /**
     * Lifecycle hooks re-declared from ActivityLifecycleListener. The default implementation
     * forwards this one and onRequestPermissionsResult to ActivityBridgeHelper and leaves the
     * others empty.
     */
    @Override
    void onActivityResult(int requestCode, int resultCode, Intent intent);

    @Override
    void onCreate(BridgeContext context);

    @Override
    void onDestroy(BridgeContext context);

    @Override
    void onPause(BridgeContext context);

    /**
     * Following the Android permission-result contract, grantResults lines up with permissions
     * index by index, and requestCode is the code the permission request was made with.
     */
    @Override
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    @Override
    void onResume(BridgeContext context);
}
