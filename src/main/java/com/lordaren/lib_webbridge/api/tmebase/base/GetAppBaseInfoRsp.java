package com.lordaren.lib_webbridge.api.tmebase.base;

import bridgecore.BridgeResponse;

/**
 * The data answered to the page under "data" when this action succeeds.
 */
public class GetAppBaseInfoRsp extends BridgeResponse {
}
