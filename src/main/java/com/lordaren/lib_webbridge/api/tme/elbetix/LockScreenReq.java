package com.lordaren.lib_webbridge.api.tme.elbetix;

import app.webbridge2.CallbackHolder;

/**
 * The page's arguments of this action, read from its JSON.
 */
public class LockScreenReq extends CallbackHolder {
    public Boolean never;
}
