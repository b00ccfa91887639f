package com.lordaren.lib_webbridge.api.atum.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The user a page asks for (AtumGetUserInfoRsp.userInfo). No file in the tree names its fields, so it
 * carries none and its map is empty.
 */
public class UserInfo {

    public Map<String, Object> toMap() {
        return new HashMap<>();
    }
}
