package com.lordaren.lib_webbridge.api.tme.elbetix;

import app.webbridge2.BridgeBase;

/**
 * The data of this event as the page gets it.
 */
public class OnPageShowRspEventMsg extends BridgeBase {
}
