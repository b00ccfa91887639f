/*
 * Message named updatePendingMikeEvent that carries a res code, which is zero unless set.
 */
package com.lordaren.lib_webbridge.api.tme.media;

import app.webbridge2.BridgeBase;

public class UpdatePendingMikeEventRspEventMsg extends BridgeBase {
    public static final String EVENT_NAME = "updatePendingMikeEvent";
    public Long res = 0L;//        基本返回
}
