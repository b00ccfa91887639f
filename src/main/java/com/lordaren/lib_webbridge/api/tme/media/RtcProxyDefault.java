/*
 * Implements RtcProxy for the room, stream, spatial audio, remote volume and TRTC state-event
 * actions. Every doAction method writes one info line under TAG naming its action and returns
 * false, without reading or answering the request. The class keeps no state besides the tag, so
 * the actions may come in any order or be repeated, and each call behaves the same. The four
 * lifecycle hooks are empty, and result and permission callbacks are passed on.
 */
package com.lordaren.lib_webbridge.api.tme.media;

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
public class RtcProxyDefault implements RtcProxy {
    /**
     * One tag for every message below, so all of this class's log lines can be filtered together.
     */
    private static final String TAG = "RtcProxyDefault";

    @Override
    public boolean doActionEnterRoom(BridgeRequest<EnterRoomReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionEnterRoom, not handled");
        // The request is never read here and its callback is never called; a subclass that returns
        // true instead must answer the page through that callback itself.
        return false;
    }

    @Override
    public boolean doActionExitRoom(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionExitRoom, not handled");
        // No room state is kept, so an exit logs and returns false whether or not an enter came
        // first.
        return false;
    }

    @Override
    public boolean doActionPushStream(BridgeRequest<PushStreamReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionPushStream, not handled");
        return false;
    }

    @Override
    public boolean doActionStopPushStream(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionStopPushStream, not handled");
        // Like the other stop actions, this does not check for an earlier start; nothing was
        // started to stop.
        return false;
    }

    @Override
    public boolean doActionPullRemoteStream(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionPullRemoteStream, not handled");
        return false;
    }

    @Override
    public boolean doActionStopPullRemoteStream(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionStopPullRemoteStream, not handled");
        return false;
    }

    @Override
    public boolean doActionPlayStream(BridgeRequest<PlayStreamReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionPlayStream, not handled");
        return false;
    }

    @Override
    public boolean doActionSetBps(BridgeRequest<SetBpsReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionSetBps, not handled");
        return false;
    }

    @Override
    public boolean doActionEnable3DSpatialAudioEffect(BridgeRequest<Enable3DSpatialAudioEffectReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionEnable3DSpatialAudioEffect, not handled");
        return false;
    }

    @Override
    public boolean doActionUpdateSelf3DSpatialPosition(BridgeRequest<UpdateSelf3DSpatialPositionReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionUpdateSelf3DSpatialPosition, not handled");
        return false;
    }

    @Override
    public boolean doActionSetRemoteAudioVolume(BridgeRequest<SetRemoteAudioVolumeReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionSetRemoteAudioVolume, not handled");
        return false;
    }

    @Override
    public boolean doActionRegisterTRTCStateEvent(BridgeRequest<TRTCStateEventReq, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionRegisterTRTCStateEvent, not handled");
        // Nothing is stored on register, so the matching unregister below has nothing to remove
        // and also only logs.
        return false;
    }

    @Override
    public boolean doActionUnregisterTRTCStateEvent(BridgeRequest<DefaultRequest, DefaultResponse> request) {
        BridgeLogger.info(TAG, "doActionUnregisterTRTCStateEvent, not handled");
        return false;
    }

    /**
     * Left empty because the class holds nothing to set up, pause or release.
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

    @Override
    public void onDestroy(BridgeContext bridgeContext) {
    }

    /**
     * Result and permission callbacks go to ActivityBridgeHelper with this proxy as the listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ActivityBridgeHelper.onActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Routed the same way as onActivityResult, so a subclass that overrides only one of the
        // two still has the other passed to ActivityBridgeHelper.
        ActivityBridgeHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
