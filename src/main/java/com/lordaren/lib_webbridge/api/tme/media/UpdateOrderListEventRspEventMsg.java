/*
 * Message named UpdateOrderListEvent that carries only a res code, which is zero unless set.
 */
package com.lordaren.lib_webbridge.api.tme.media;

import app.webbridge2.BridgeBase;

public class UpdateOrderListEventRspEventMsg extends BridgeBase {
    public static final String EVENT_NAME = "UpdateOrderListEvent";
    public Long res = 0L;//        基本返回
}
