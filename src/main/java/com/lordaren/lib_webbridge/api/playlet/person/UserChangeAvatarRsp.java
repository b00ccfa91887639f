package com.lordaren.lib_webbridge.api.playlet.person;

import bridgecore.BridgeResponse;

/**
 * The data answered to the page under "data" when this action succeeds.
 */
public class UserChangeAvatarRsp extends BridgeResponse {
    public String avatarUrl;
}
