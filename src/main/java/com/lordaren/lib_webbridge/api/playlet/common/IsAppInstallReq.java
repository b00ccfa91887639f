package com.lordaren.lib_webbridge.api.playlet.common;

import app.webbridge2.CallbackHolder;

/**
 * The page's arguments of this action, read from its JSON.
 */
public class IsAppInstallReq extends CallbackHolder {
    public String packageId;
}
