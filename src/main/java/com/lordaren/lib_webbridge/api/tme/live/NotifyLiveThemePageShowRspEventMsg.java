/*
 * Event payload holding pageShowStartTime, zero when left unset.
 */
package com.lordaren.lib_webbridge.api.tme.live;

import app.webbridge2.BridgeBase;

/**
 * 专区业务埋点
 */
public class NotifyLiveThemePageShowRspEventMsg extends BridgeBase {
    /**
     * Key for LiveProxyDefault's register and unregister calls.
     */
    public static final String EVENT_NAME = "notifyLiveThemePageShow";
    /**
     * 埋点消息
     */
    public Long pageShowStartTime = 0L;
}
