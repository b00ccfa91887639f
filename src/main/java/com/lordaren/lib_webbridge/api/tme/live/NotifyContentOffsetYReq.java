package com.lordaren.lib_webbridge.api.tme.live;

import app.webbridge2.CallbackHolder;

/**
 * 游戏面板滑动客户端发送到H5
 */
public class NotifyContentOffsetYReq extends CallbackHolder {}
