/*
 * Response carrying a Long code that starts at zero rather than null.
 */
package com.lordaren.lib_webbridge.api.atum.common;

import bridgecore.BridgeResponse;

public class LogoutRsp extends BridgeResponse {

    public Long code = 0L;
}
