/*
 * Contract for the three ad actions that PlayletAdPlugin dispatches, plus activity lifecycle
 * callbacks. Each method receives the parsed request with its result callback, and its boolean
 * becomes the return value of PlayletAdPlugin.onEvent.
 */
package com.lordaren.lib_webbridge.api.playlet.ad;

import com.lordaren.lib_webbridge.api.playlet.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.playlet.common.DefaultResponse;

import app.webbridge2.ActivityLifecycleListener;
import app.webbridge2.BridgeRequest;

/**
 * 提供代理接口供外部调用者各自实现
 */
public interface PlayletAdApiProxy extends ActivityLifecycleListener {

    boolean doActionShowIncentiveAd(BridgeRequest<ShowIncentiveAdReq, ShowIncentiveAdBaseRsp> request);

    boolean doActionRegisteronCloseAdPage(BridgeRequest<OnCloseAdPageReq, DefaultResponse> request);

    boolean doActionUnregisteronCloseAdPage(BridgeRequest<DefaultRequest, DefaultResponse> request);
}
