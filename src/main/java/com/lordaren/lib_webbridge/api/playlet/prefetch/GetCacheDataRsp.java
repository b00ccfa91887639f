/*
 * Reply to getData; PlayletPrefetchPlugin serializes it under the reply's data key, with subcode
 * starting at zero.
 */
package com.lordaren.lib_webbridge.api.playlet.prefetch;

import bridgecore.BridgeResponse;

public class GetCacheDataRsp extends BridgeResponse {
    /**
     * 业务唯一标识
     */
    public String fid;
    /**
     接口标识
     */
    public String cmd;
    /**
     缓存的data
     */
    public String data;
    public Long subcode = 0L;
}
