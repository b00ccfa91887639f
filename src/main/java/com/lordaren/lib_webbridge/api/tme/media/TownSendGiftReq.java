/*
 * Request for the town send-gift action, holding only resourceId.
 */
package com.lordaren.lib_webbridge.api.tme.media;

import app.webbridge2.CallbackHolder;

public class TownSendGiftReq extends CallbackHolder {
    public String resourceId;
}
