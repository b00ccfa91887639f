/*
 * Request fields for a toast action, with time defaulting to zero.
 */
package com.lordaren.lib_webbridge.api.tme.media;

import app.webbridge2.CallbackHolder;

public class ToastReq extends CallbackHolder {
    public Boolean isMask;
    public String text;
    public Long position;
    public Long time = 0L;
}
