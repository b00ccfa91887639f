package com.lordaren.lib_webbridge.api.tme.live;

import java.util.ArrayList;

import app.webbridge2.CallbackHolder;

/**
 * 注册IM消息监听回调
 */
public class NotifyLiveRoomImMsgReq extends CallbackHolder {
    /**
     * 返回的消息类型
     */
    public ArrayList<String> imType = new ArrayList<>();
}
