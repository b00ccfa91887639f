package com.lordaren.lib_webbridge.api.playlet.common;

import app.webbridge2.CallbackHolder;

/**
 * The page's arguments of this action, read from its JSON.
 */
public class DefineEvvivoPageTypeReq extends CallbackHolder {
    public String url;
    public Long pageType;
}
