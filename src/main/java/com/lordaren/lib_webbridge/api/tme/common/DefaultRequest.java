package com.lordaren.lib_webbridge.api.tme.common;

import app.webbridge2.CallbackHolder;

/**
 * 默认输入参数
 */
public class DefaultRequest extends CallbackHolder {
}
