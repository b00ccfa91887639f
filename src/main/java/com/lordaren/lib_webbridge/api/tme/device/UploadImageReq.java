package com.lordaren.lib_webbridge.api.tme.device;

import app.webbridge2.CallbackHolder;

/**
 * The page's arguments of this action, read from its JSON.
 */
public class UploadImageReq extends CallbackHolder {
    public Long max;
}
