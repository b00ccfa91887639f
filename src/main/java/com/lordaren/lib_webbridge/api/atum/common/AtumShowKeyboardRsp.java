/*
 * Response returning the single content string for the keyboard request.
 */
package com.lordaren.lib_webbridge.api.atum.common;

import bridgecore.BridgeResponse;

public class AtumShowKeyboardRsp extends BridgeResponse {

    public String content;
}
