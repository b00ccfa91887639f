/*
 * Event payload for an IM message: its string form plus numeric type and subtype, both defaulting
 * to zero rather than null.
 */
package com.lordaren.lib_webbridge.api.tme.live;

import app.webbridge2.BridgeBase;

/**
 * 注册IM消息监听回调
 */
public class NotifyLiveRoomImMsgRspEventMsg extends BridgeBase {
    /**
     * Registered and unregistered by this name in LiveProxyDefault.
     */
    public static final String EVENT_NAME = "notifyLiveRoomImMsg";
    /**
     * 消息，JSONObject.toJSONString(msg)
     */
    public String message;
    /**
     * 消息类型0：C2C消息，1：群消息
     */
    public Long type = 0L;
    /**
     * 消息子类型 对于customElem需要的自定义类型，对于系统need der类型 （登录，礼物，强关提示等）其他默认为0
     */
    public Long subtype = 0L;
}
