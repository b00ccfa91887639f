/*
 * Default TmetownProxy that the bridge calls for town media actions. The screen, lyric,
 * tune-panel, gift, toast, game-type, tone and original-state actions only log the request and
 * return false without answering the callback. The town-state register and unregister actions add
 * or remove TownStateEventRspEventMsg.EVENT_NAME in the request context's event registry, reply
 * with an empty DefaultResponse and return true. Permission and activity results are handed to
 * ActivityBridgeHelper together with this proxy, and the other lifecycle hooks do nothing.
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
 * 默认实现，APP需要自己实现
 */
public class TmetownProxyDefault implements TmetownProxy {


    /**
     * Tag passed to every BridgeLogger call in this class.
     */
    private static final String TAG = "tmetownProxyDefault";


    @Override
    public void onCreate(BridgeContext context) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes this proxy and the raw arguments to ActivityBridgeHelper; the proxy does no
        // handling of its own.
        ActivityBridgeHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume(BridgeContext context) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ActivityBridgeHelper.onActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    public void onPause(BridgeContext context) {

    }

    @Override
    public void onDestroy(BridgeContext context) {

    }

    @Override
    public boolean doActionScreenShow(BridgeRequest<ScreenShowReq, DefaultResponse> req) {
        // Each action here logs by calling toString on req.value, so req.value must be non-null;
        // this stub returns false and never calls req.callbackTarget.
        BridgeLogger.info(TAG, "doActionScreenShow,req=" + req.value.toString());
        return false;
    }

    @Override
    public boolean doActionScreenHide(BridgeRequest<DefaultRequest, DefaultResponse> req) {
        BridgeLogger.info(TAG, "doActionScreenHide,req=" + req.value.toString());
        return false;
    }

    @Override
    public boolean doActionRegisterTownStateEvent(BridgeRequest<TownStateEventReq, DefaultResponse> req) {
        BridgeLogger.info(TAG, "doActionRegisterTownStateEvent,req=" + req.value.toString());

        //默认实现，需要自己实现
        req.context.getEventRegistry().registerEvent(TownStateEventRspEventMsg.EVENT_NAME);
        // The empty reply is sent only after the event name has been registered, so by the time
        // the page sees the reply the registration has already happened.
        req.callbackTarget.callback(new DefaultResponse());
        // Returns true because the callback has been answered, unlike the stubs, which return
        // false and send nothing.
        return true;
    }

    @Override
    public boolean doActionUnregisterTownStateEvent(BridgeRequest<DefaultRequest,DefaultResponse> req) {
        BridgeLogger.info(TAG, "doActionUnregisterTownStateEvent,req=" + req.value.toString());
        //默认实现，需要自己实现
        req.context.getEventRegistry().unregisterEvent(TownStateEventRspEventMsg.EVENT_NAME);
        // Removes the same EVENT_NAME that registration added, then replies with an empty
        // DefaultResponse in the same way.
        req.callbackTarget.callback(new DefaultResponse());
        return true;
    }

    @Override
    public boolean doActionTownSendGift(BridgeRequest<TownSendGiftReq, DefaultResponse> req) {
        BridgeLogger.info(TAG, "doActionTownSendGift,req=" + req.value.toString());
        return false;
    }

    @Override
    public boolean doActionLyricShow(BridgeRequest<LyricShowReq, DefaultResponse> req) {
        BridgeLogger.info(TAG, "doActionLyricShow,req=" + req.value.toString());
        return false;
    }

    @Override
    public boolean doActionLyricHide(BridgeRequest<DefaultRequest,DefaultResponse> req) {
        BridgeLogger.info(TAG, "doActionLyricHide,req=" + req.value.toString());
        return false;
    }

    @Override
    public boolean doActionSwitchGameType(BridgeRequest<SwitchGameTypeReq, DefaultResponse> req) {
        BridgeLogger.info(TAG, "doActionSwitchGameType,req=" + req.value.toString());
        return false;
    }

    @Override
    public boolean doActionToast(BridgeRequest<ToastReq, DefaultResponse> req) {
        BridgeLogger.info(TAG, "doActionToast,req=" + req.value.toString());
        return false;
    }

    @Override
    public boolean doActionSetOriginalState(BridgeRequest<SetOriginalStateReq, SetOriginalStateRsp> req) {
        // The response type here is SetOriginalStateRsp rather than DefaultResponse, yet the
        // default still builds no response and returns false.
        BridgeLogger.info(TAG, "doActionSetOriginalState,req=" + req.value.toString());
        return false;
    }

    @Override
    public boolean doActionTunePanelShow(BridgeRequest<TunePanelShowReq, DefaultResponse> req) {
        BridgeLogger.info(TAG, "doActionTunePanelShow,req=" + req.value.toString());
        return false;
    }

    @Override
    public boolean doActionTunePanelHide(BridgeRequest<DefaultRequest, DefaultResponse> req) {
        BridgeLogger.info(TAG, "doActionTunePanelHide,req=" + req.value.toString());
        return false;
    }

    @Override
    public boolean doActionSetTone(BridgeRequest<SetToneReq, DefaultResponse> req) {
        BridgeLogger.info(TAG, "doActionSetTone,req=" + req.value.toString());
        return false;
    }
}
