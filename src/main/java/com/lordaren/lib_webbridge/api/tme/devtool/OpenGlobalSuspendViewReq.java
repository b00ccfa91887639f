/*
 * Request to open a global suspend view at a url, with a width, height and four edge offsets, each
 * defaulting to 0.
 */
package com.lordaren.lib_webbridge.api.tme.devtool;

import app.webbridge2.CallbackHolder;

public class OpenGlobalSuspendViewReq extends CallbackHolder {
    public String url;

    public Long width = 0L;

    public Long height = 0L;

    public Long left = 0L;

    public Long right = 0L;

    public Long top = 0L;

    public Long bottom = 0L;

}
