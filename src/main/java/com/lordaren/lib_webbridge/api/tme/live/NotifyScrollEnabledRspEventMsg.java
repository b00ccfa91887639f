/*
 * Event payload with a nullable Boolean status.
 */
package com.lordaren.lib_webbridge.api.tme.live;

import app.webbridge2.BridgeBase;

/**
 * 游戏面板自身滑动，客户端发送到h5
 */
public class NotifyScrollEnabledRspEventMsg extends BridgeBase {
    public static final String EVENT_NAME = "notifyScrollEnabled";
    /**
     * Boxed, so null means no value was set.
     */
    public Boolean status;
}
