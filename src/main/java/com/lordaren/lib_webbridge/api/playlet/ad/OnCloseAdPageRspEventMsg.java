/*
 * Payload for the onCloseAdPage event; subcode starts at zero and message stays null unless set.
 */
package com.lordaren.lib_webbridge.api.playlet.ad;

import app.webbridge2.BridgeBase;

public class OnCloseAdPageRspEventMsg extends BridgeBase {
    public static final String EVENT_NAME = "onCloseAdPage";

    public Long subcode;

    public String message;

    public OnCloseAdPageRspEventMsg() {
        super();
        subcode = 0L;
    }
}
