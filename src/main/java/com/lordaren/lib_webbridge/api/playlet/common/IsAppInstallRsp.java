package com.lordaren.lib_webbridge.api.playlet.common;

import bridgecore.BridgeResponse;

/**
 * The data answered to the page under "data" when this action succeeds.
 */
public class IsAppInstallRsp extends BridgeResponse {
    public Long code = 0L;
}
