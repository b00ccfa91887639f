package com.lordaren.lib_webbridge.api.playlet.bindWechat;

import bridgecore.BridgeResponse;

/**
 * The data answered to the page under "data" when this action succeeds.
 */
public class BindWechatRsp extends BridgeResponse {
    public Long code = 0L;
    public String avatarUrl;
    public String nick;
}
