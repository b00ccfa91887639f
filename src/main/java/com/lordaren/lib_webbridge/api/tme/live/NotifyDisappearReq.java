package com.lordaren.lib_webbridge.api.tme.live;

import app.webbridge2.CallbackHolder;

/**
 * ChatList消失返回消息
 */
public class NotifyDisappearReq extends CallbackHolder {}
