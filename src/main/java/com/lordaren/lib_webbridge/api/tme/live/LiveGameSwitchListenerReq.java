package com.lordaren.lib_webbridge.api.tme.live;

import app.webbridge2.CallbackHolder;

/**
 * 直播间游戏切换监听动作请求参数
 */
public class LiveGameSwitchListenerReq extends CallbackHolder {

}
