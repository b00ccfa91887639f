package com.lordaren.lib_webbridge.api.tme.media;

import bridgecore.BridgeResponse;

/**
 * The data answered to the page under "data" when this action succeeds.
 */
public class SetOriginalStateRsp extends BridgeResponse {
}
