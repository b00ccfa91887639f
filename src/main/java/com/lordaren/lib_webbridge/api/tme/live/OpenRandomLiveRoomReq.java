package com.lordaren.lib_webbridge.api.tme.live;

import java.util.HashMap;

import app.webbridge2.CallbackHolder;

/**
 * 打开直播间
 */
public class OpenRandomLiveRoomReq extends CallbackHolder {
    /**
     * schemeUrl
     */
    public String openSchemeUrl;
    /**
     * 推荐来源，没有不传 推荐位获取返回字段
     */
    public String fromPageNew;
    /**
     * 推荐位ID，没有不传 推荐位获取返回字段
     */
    public Long recmdModId = 0L;
    /**
     * 拓展字段
     */
    public HashMap ext;
}
