/*
 * Message whose EVENT_NAME the default proxy registers, carrying an event string and an untyped
 * data payload.
 */
package com.lordaren.lib_webbridge.api.tme.media;

import app.webbridge2.BridgeBase;

public class TownStateEventRspEventMsg extends BridgeBase {

    public static final String EVENT_NAME = "TownStateEvent";
    public String event;

    public Object data;
}
