package com.lordaren.lib_webbridge.api.tme.elbetix;

import app.webbridge2.CallbackHolder;

/**
 * The page's arguments of this action, read from its JSON.
 */
public class CallShareUnionReq extends CallbackHolder {
    public String title;
    public String content;
    public String cover;
    public String link;
    /** The channel to share to straight away (0 or none: the share panel). */
    public Long forceChannel;
}
