package com.lordaren.lib_webbridge.api.tme.common;

import bridgecore.BridgeResponse;

/**
 * The data answered to the page under "data" when this action succeeds.
 */
public class SendGiftRsp extends BridgeResponse {
}
