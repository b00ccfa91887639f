package com.lordaren.lib_webbridge.api.tmebase.base;

import app.webbridge2.BridgeBase;

/**
 * The data of this event as the page gets it.
 */
public class OnReceiveMessageToWebRspEventMsg extends BridgeBase {
}
