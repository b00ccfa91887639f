/*
 * Request to toggle a draggable view for a url; enable may be null.
 */
package com.lordaren.lib_webbridge.api.tme.devtool;

import app.webbridge2.CallbackHolder;

public class ToggleDraggableViewReq extends CallbackHolder {
    public String url;

    public Boolean enable;

}
