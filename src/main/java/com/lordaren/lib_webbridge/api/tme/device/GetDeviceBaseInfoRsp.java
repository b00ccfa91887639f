package com.lordaren.lib_webbridge.api.tme.device;

import bridgecore.BridgeResponse;

/**
 * The data answered to the page under "data" when this action succeeds.
 */
public class GetDeviceBaseInfoRsp extends BridgeResponse {
    public String imei36;
    public String aggregatedInfo;
}
