/*
 * Payload for the notifyAppear event, with a nullable status flag.
 */
package com.lordaren.lib_webbridge.api.tme.live;

import app.webbridge2.BridgeBase;

/**
 * ChatList显示返回消息
 */
public class NotifyAppearRspEventMsg extends BridgeBase {
    /**
     * LiveProxyDefault registers and unregisters this exact name.
     */
    public static final String EVENT_NAME = "notifyAppear";
    /**
     * 是否展示成功
     */
    public java.lang.Boolean status;
}
