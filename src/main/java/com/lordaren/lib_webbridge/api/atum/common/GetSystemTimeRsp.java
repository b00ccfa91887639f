/*
 * Response carrying one Long clock value that starts at zero instead of null.
 */
package com.lordaren.lib_webbridge.api.atum.common;

import bridgecore.BridgeResponse;

public class GetSystemTimeRsp extends BridgeResponse {

    public Long systemClockTime = 0L;
}
