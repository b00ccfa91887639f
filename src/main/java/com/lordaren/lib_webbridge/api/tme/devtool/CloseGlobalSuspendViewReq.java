/*
 * Request naming, by url, the suspended view to close.
 */
package com.lordaren.lib_webbridge.api.tme.devtool;

import app.webbridge2.CallbackHolder;

public class CloseGlobalSuspendViewReq extends CallbackHolder {

    /**
     * 挂件url
     */
    public String url;
}
