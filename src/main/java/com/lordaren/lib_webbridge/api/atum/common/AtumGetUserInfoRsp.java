/*
 * Bridge response that holds an optional UserInfo and flattens it into a plain map.
 */
package com.lordaren.lib_webbridge.api.atum.common;

import java.util.HashMap;
import java.util.Map;

import bridgecore.BridgeResponse;

public class AtumGetUserInfoRsp extends BridgeResponse {

    public UserInfo userInfo;

    /**
     * Builds a new map on each call: it is empty when userInfo is null, and otherwise has one
     * "userInfo" entry holding the nested map from UserInfo.toMap().
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        if (null != userInfo) {
            Map<String, Object> userInfoMap = userInfo.toMap();
            result.put("userInfo", userInfoMap);
        }

        return result;
    }
}
