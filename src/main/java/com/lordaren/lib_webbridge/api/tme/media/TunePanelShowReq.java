/*
 * Request for showing the tune panel, with isOriginal held as a Long.
 */
package com.lordaren.lib_webbridge.api.tme.media;

import app.webbridge2.CallbackHolder;

public class TunePanelShowReq extends CallbackHolder {
    public Long isOriginal; //是否原唱
}
