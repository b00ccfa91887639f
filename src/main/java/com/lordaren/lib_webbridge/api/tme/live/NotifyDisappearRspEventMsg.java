/*
 * Payload for the notifyDisappear event, with a nullable status flag.
 */
package com.lordaren.lib_webbridge.api.tme.live;

import app.webbridge2.BridgeBase;

/**
 * ChatList消失返回消息
 */
public class NotifyDisappearRspEventMsg extends BridgeBase {
    /**
     * LiveProxyDefault registers and unregisters this exact name.
     */
    public static final String EVENT_NAME = "notifyDisappear";
    /**
     * 是否展示成功
     */
    public Boolean status;
}
