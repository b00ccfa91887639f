/*
 * Declares the host-side contract for the Tmetown page actions: screen and lyric show and hide,
 * town state events, town gifts, game type, toast, original state, tune panel and tone. Each
 * action takes a BridgeRequest typed by its request and response classes. The lifecycle and result
 * hooks come from ActivityLifecycleListener and are redeclared here.
 */
package com.lordaren.lib_webbridge.api.tme.media;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.tme.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tme.common.DefaultResponse;

import app.webbridge2.ActivityLifecycleListener;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

/**
 * Host side of the Tmetown bridge module: each doAction method answers one page action; return
 * true only when the request is handled and answered through its callback.
 */
public interface TmetownProxy extends ActivityLifecycleListener {
    /**
     * Each show action has its own request class, while each matching hide action uses the shared
     * DefaultRequest.
     */
    boolean doActionScreenShow(BridgeRequest<ScreenShowReq, DefaultResponse> request);

    boolean doActionScreenHide(BridgeRequest<DefaultRequest, DefaultResponse> request);

    boolean doActionRegisterTownStateEvent(BridgeRequest<TownStateEventReq, DefaultResponse> request);

    boolean doActionUnregisterTownStateEvent(BridgeRequest<DefaultRequest, DefaultResponse> request);

    boolean doActionTownSendGift(BridgeRequest<TownSendGiftReq, DefaultResponse> request);

    boolean doActionLyricShow(BridgeRequest<LyricShowReq, DefaultResponse> request);

    boolean doActionLyricHide(BridgeRequest<DefaultRequest, DefaultResponse> request);

    boolean doActionSwitchGameType(BridgeRequest<SwitchGameTypeReq, DefaultResponse> request);

    boolean doActionToast(BridgeRequest<ToastReq, DefaultResponse> request);

    /**
     * This is the only action here that answers with its own SetOriginalStateRsp instead of
     * DefaultResponse.
     */
    boolean doActionSetOriginalState(BridgeRequest<SetOriginalStateReq, SetOriginalStateRsp> request);

    boolean doActionTunePanelShow(BridgeRequest<TunePanelShowReq, DefaultResponse> request);

    boolean doActionTunePanelHide(BridgeRequest<DefaultRequest, DefaultResponse> request);

    boolean doActionSetTone(BridgeRequest<SetToneReq, DefaultResponse> request);


    /**
     * Because these hooks are redeclared, an implementation must provide all six along with the
     * actions above.
     */
    @Override
    void onCreate(BridgeContext bridgeContext);

    @Override
    void onResume(BridgeContext bridgeContext);

    @Override
    void onPause(BridgeContext bridgeContext);

    @Override
    void onDestroy(BridgeContext bridgeContext);

    @Override
    void onActivityResult(int requestCode, int resultCode, Intent intent);

    @Override
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
