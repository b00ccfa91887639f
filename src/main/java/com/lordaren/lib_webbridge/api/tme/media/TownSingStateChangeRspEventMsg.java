/*
 * Event message sent under SingStateEvent, carrying an event string and an untyped data payload.
 */
package com.lordaren.lib_webbridge.api.tme.media;

import app.webbridge2.BridgeBase;

public class TownSingStateChangeRspEventMsg extends BridgeBase {

    public static final String EVENT_NAME = "SingStateEvent";
    public String event;

    public Object data;
}
