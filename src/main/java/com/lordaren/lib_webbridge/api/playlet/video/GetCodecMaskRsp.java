/*
 * getCodecMask reply; codecMask starts at 0 until the proxy sets it.
 */
package com.lordaren.lib_webbridge.api.playlet.video;

import bridgecore.BridgeResponse;

public class GetCodecMaskRsp extends BridgeResponse {
    public Long codecMask = 0L;
}
