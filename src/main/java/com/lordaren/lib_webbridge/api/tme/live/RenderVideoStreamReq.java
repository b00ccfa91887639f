package com.lordaren.lib_webbridge.api.tme.live;

import app.webbridge2.CallbackHolder;

/**
 * 暂停渲染视频流
 */
public class RenderVideoStreamReq extends CallbackHolder {
    /**
     * 是否关闭其他主播流
     */
    public Boolean isHideOtherAnchorStream;
}
