package com.lordaren.lib_webbridge.api.tme.device;

import bridgecore.BridgeResponse;

/**
 * The data answered to the page under "data" when this action succeeds.
 */
public class ReadDataRsp extends BridgeResponse {
    public String host;
    public String key;
    public String data;
}
