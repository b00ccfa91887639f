package com.lordaren.lib_webbridge.api.playlet.calendar;

import bridgecore.BridgeResponse;

/**
 * The data answered to the page under "data" when this action succeeds.
 */
public class AddCalendarPushRsp extends BridgeResponse {
    public Long code = 0L;
}
