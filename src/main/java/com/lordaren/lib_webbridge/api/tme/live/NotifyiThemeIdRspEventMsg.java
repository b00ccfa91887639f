/*
 * Event payload with an iThemeId defaulting to zero and a notifyType left null until set.
 */
package com.lordaren.lib_webbridge.api.tme.live;

import app.webbridge2.BridgeBase;

/**
 * 注册业务方变更iThemeId
 */
public class NotifyiThemeIdRspEventMsg extends BridgeBase {
    public static final String EVENT_NAME = "notifyiThemeId";
    /**
     * iThemeId
     */
    public Long iThemeId = 0L;
    /**
     * 通知类型 0表示通知指定道具id 1表示通知该道具下的所有道具
     */
    public Long notifyType;
}
