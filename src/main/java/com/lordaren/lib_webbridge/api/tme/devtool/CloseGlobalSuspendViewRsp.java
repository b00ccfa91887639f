/*
 * Reply to the close request, carrying one numeric result, res.
 */
package com.lordaren.lib_webbridge.api.tme.devtool;

import bridgecore.BridgeResponse;

public class CloseGlobalSuspendViewRsp extends BridgeResponse {

    /**
     * 操作结果
     */
    public Long res = 0L;
}
