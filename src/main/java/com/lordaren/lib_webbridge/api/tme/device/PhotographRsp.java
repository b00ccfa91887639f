package com.lordaren.lib_webbridge.api.tme.device;

import bridgecore.BridgeResponse;

/**
 * The data answered to the page under "data" when this action succeeds.
 */
public class PhotographRsp extends BridgeResponse {
    public String avatar;
}
