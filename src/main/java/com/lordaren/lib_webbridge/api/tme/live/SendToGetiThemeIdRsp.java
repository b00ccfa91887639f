/*
 * Response type whose iThemeId defaults to zero instead of null.
 */
package com.lordaren.lib_webbridge.api.tme.live;

import bridgecore.BridgeResponse;

public class SendToGetiThemeIdRsp extends BridgeResponse {
    /**
     * iThemeId返回
     */
    public Long iThemeId = 0L;
}
