/*
 * Declares the handler that RtcPlugin forwards to, with one boolean doAction method per RTC
 * action. Each method takes a BridgeRequest of that action's request type with DefaultResponse as
 * the reply type, alongside the activity lifecycle callbacks.
 */
package com.lordaren.lib_webbridge.api.tme.media;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.tme.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tme.common.DefaultResponse;

import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;
import app.webbridge2.ActivityLifecycleListener;

public interface RtcProxy extends ActivityLifecycleListener {


    /**
     * The returned boolean is what RtcPlugin.onEvent returns for the action. The reply to the page
     * travels separately, through the ResultCallback passed into the BridgeRequest.
     */
    boolean doActionEnterRoom(BridgeRequest<EnterRoomReq, DefaultResponse> request);

    boolean doActionExitRoom(BridgeRequest<DefaultRequest, DefaultResponse> request);

    boolean doActionPushStream(BridgeRequest<PushStreamReq, DefaultResponse> request);

    boolean doActionStopPushStream(BridgeRequest<DefaultRequest, DefaultResponse> request);

    boolean doActionPullRemoteStream(BridgeRequest<DefaultRequest, DefaultResponse> request);

    boolean doActionStopPullRemoteStream(BridgeRequest<DefaultRequest, DefaultResponse> request);

    boolean doActionPlayStream(BridgeRequest<PlayStreamReq, DefaultResponse> request);

    boolean doActionSetBps(BridgeRequest<SetBpsReq, DefaultResponse> request);

    boolean doActionEnable3DSpatialAudioEffect(BridgeRequest<Enable3DSpatialAudioEffectReq, DefaultResponse> request);

    boolean doActionUpdateSelf3DSpatialPosition(BridgeRequest<UpdateSelf3DSpatialPositionReq, DefaultResponse> request);

    boolean doActionSetRemoteAudioVolume(BridgeRequest<SetRemoteAudioVolumeReq, DefaultResponse> request);

    boolean doActionRegisterTRTCStateEvent(BridgeRequest<TRTCStateEventReq, DefaultResponse> request);

    boolean doActionUnregisterTRTCStateEvent(BridgeRequest<DefaultRequest, DefaultResponse> request);

    /**
     * Redeclaring the ActivityLifecycleListener methods without bodies means every class
     * implementing RtcProxy must supply each of these six itself.
     */
    @Override
    void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    void onCreate(BridgeContext context);

    @Override
    void onDestroy(BridgeContext context);

    @Override
    void onPause(BridgeContext context);

    @Override
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    @Override
    void onResume(BridgeContext context);

}
