package com.lordaren.lib_webbridge.api.playlet.login;

import app.webbridge2.CallbackHolder;

/**
 * The page's arguments of this action, read from its JSON.
 */
public class LoginPopReq extends CallbackHolder {
    public String fromPage;
    public String desc;
    public String redirecturl;
}
