package com.lordaren.lib_webbridge.api.tme.live;

import app.webbridge2.CallbackHolder;

/**
 * 注册业务方变更iThemeId
 */
public class NotifyiThemeIdReq extends CallbackHolder {}
