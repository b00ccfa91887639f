/*
 * Response carrying current room debug info as one string field, data.
 */
package com.lordaren.lib_webbridge.api.tme.devtool;

import bridgecore.BridgeResponse;

public class GetCurrentRoomDebugInfoRsp extends BridgeResponse {
    public String data;

}
