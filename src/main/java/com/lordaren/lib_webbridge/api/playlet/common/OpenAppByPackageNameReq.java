package com.lordaren.lib_webbridge.api.playlet.common;

import app.webbridge2.CallbackHolder;

/**
 * The page's arguments of this action, read from its JSON.
 */
public class OpenAppByPackageNameReq extends CallbackHolder {
    public String packageName;
}
