package com.lordaren.lib_webbridge.api.playlet.person;

import app.webbridge2.CallbackHolder;

/**
 * The page's arguments of this action, read from its JSON.
 */
public class ProfileUpdatedCallbackReq extends CallbackHolder {
    public Long updateResult;
    public Long code;
    public String message;
}
