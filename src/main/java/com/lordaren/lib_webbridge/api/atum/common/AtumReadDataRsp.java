/*
 * Response returning host and key together with a data string.
 */
package com.lordaren.lib_webbridge.api.atum.common;

import bridgecore.BridgeResponse;

public class AtumReadDataRsp extends BridgeResponse {
    public String host;

    public String key;

    public String data;
}
