package com.lordaren.lib_webbridge.api.tme.live;

import app.webbridge2.CallbackHolder;

/**
 * 专区业务埋点
 */
public class NotifyLiveThemePageShowReq extends CallbackHolder {}
