package com.lordaren.lib_webbridge.api.playlet.login;

import bridgecore.BridgeResponse;

/**
 * The data answered to the page under "data" when this action succeeds.
 */
public class LogoutRsp extends BridgeResponse {
    public Long status = 0L;
}
