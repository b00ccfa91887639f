/*
 * Bridge response carrying five engine timing and counter values as Long fields, each starting at
 * zero rather than null.
 */
package com.lordaren.lib_webbridge.api.atum.common;

import bridgecore.BridgeResponse;

public class AtumGetEngineInfoRsp extends BridgeResponse {

    public Long startTime = 0L;

    public Long startTimeSystemClock = 0L;

    public Long resourceCache = 0L;

    public Long enginePreload = 0L;

    public Long engineRetryCount = 0L;
}
