/*
 * Request to upload a client log file; dataType defaults to 0, title and state to null.
 */
package com.lordaren.lib_webbridge.api.tme.devtool;

import app.webbridge2.CallbackHolder;

public class UploadClientLogFileReq extends CallbackHolder {
    public Long dataType = 0L;

    public String title;

    public String state;

}
