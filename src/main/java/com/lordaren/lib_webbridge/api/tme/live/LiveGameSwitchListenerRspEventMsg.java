/*
 * Payload for liveGameSwitchListener with no fields of its own.
 */
package com.lordaren.lib_webbridge.api.tme.live;

import app.webbridge2.BridgeBase;

public class LiveGameSwitchListenerRspEventMsg extends BridgeBase {
    public static final String EVENT_NAME = "liveGameSwitchListener";


}
