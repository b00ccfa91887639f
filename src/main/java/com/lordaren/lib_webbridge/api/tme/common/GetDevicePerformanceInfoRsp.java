package com.lordaren.lib_webbridge.api.tme.common;

import bridgecore.BridgeResponse;

/**
 * The data answered to the page under "data" when this action succeeds.
 */
public class GetDevicePerformanceInfoRsp extends BridgeResponse {
    public String model;
    public Long compositeScore = 0L;
}
