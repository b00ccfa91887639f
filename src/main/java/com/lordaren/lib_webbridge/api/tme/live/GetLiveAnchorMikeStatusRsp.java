/*
 * Response body for the anchor mic-status action.
 */
package com.lordaren.lib_webbridge.api.tme.live;

import bridgecore.BridgeResponse;

public class GetLiveAnchorMikeStatusRsp extends BridgeResponse {

    /**
     * 当前麦位状态
     */
    public Long status;
    /**
     * 玩法类型
     */
    public Long playType;

    /**
     * Both codes default to 0L, so an unfilled response holds zeros rather than nulls.
     */
    public GetLiveAnchorMikeStatusRsp() {
        status = 0L;
        playType = 0L;
    }
}
