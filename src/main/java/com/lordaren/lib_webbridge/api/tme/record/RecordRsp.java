/*
 * Reply for five of the nine recording actions; code starts at 0 and msg null.
 */
package com.lordaren.lib_webbridge.api.tme.record;

import bridgecore.BridgeResponse;

public class RecordRsp extends BridgeResponse {

    public String msg;
    public Long code = 0L;
}
