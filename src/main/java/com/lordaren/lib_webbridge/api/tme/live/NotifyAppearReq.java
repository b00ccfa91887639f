package com.lordaren.lib_webbridge.api.tme.live;

import app.webbridge2.CallbackHolder;

/**
 * ChatList显示返回消息
 */
public class NotifyAppearReq extends CallbackHolder {}
