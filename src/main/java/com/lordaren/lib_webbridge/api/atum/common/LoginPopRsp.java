/*
 * Response carrying a raw, untyped HashMap of cookies and a type string.
 */
package com.lordaren.lib_webbridge.api.atum.common;

import java.util.HashMap;

import bridgecore.BridgeResponse;

public class LoginPopRsp extends BridgeResponse {
    public HashMap cookie;

    public String type;
}
