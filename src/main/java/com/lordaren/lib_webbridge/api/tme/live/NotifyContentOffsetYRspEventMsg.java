/*
 * Event payload carrying a content offset, defaulting to zero rather than null.
 */
package com.lordaren.lib_webbridge.api.tme.live;

import app.webbridge2.BridgeBase;

/**
 * 游戏面板滑动客户端发送到H5
 */
public class NotifyContentOffsetYRspEventMsg extends BridgeBase {
    /**
     * LiveProxyDefault registers and unregisters under this name.
     */
    public static final String EVENT_NAME = "notifyContentOffsetY";
    /**
     * offsetY
     */
    public Long offset = 0L;
}
