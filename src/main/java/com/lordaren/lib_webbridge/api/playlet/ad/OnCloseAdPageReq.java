package com.lordaren.lib_webbridge.api.playlet.ad;

import app.webbridge2.CallbackHolder;

/**
 * 默认输入参数
 */
public class OnCloseAdPageReq extends CallbackHolder {
}
