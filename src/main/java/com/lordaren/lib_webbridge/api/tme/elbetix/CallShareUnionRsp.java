package com.lordaren.lib_webbridge.api.tme.elbetix;

import bridgecore.BridgeResponse;

/**
 * The data answered to the page under "data" when this action succeeds.
 */
public class CallShareUnionRsp extends BridgeResponse {
    public Long channle = 0L;
}
