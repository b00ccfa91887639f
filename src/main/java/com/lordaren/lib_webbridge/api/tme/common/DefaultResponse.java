package com.lordaren.lib_webbridge.api.tme.common;

import bridgecore.BridgeResponse;

/**
 * 默认输出参数
 */
public class DefaultResponse extends BridgeResponse {
}
