package com.lordaren.lib_webbridge.api.playlet.common;

import bridgecore.BridgeResponse;

/**
 * The data answered to the page under "data" when this action succeeds.
 */
public class OpenAppByPackageNameRsp extends BridgeResponse {
    public Long subcode = 0L;
    public String message;
}
