package com.lordaren.lib_webbridge.api.tme.elbetix;

import app.webbridge2.CallbackHolder;

/**
 * The page's arguments of this action, read from its JSON.
 */
public class SaveImageReq extends CallbackHolder {
    public String url;
    /** True: no toast tells the result. */
    public Boolean hideToast;
}
