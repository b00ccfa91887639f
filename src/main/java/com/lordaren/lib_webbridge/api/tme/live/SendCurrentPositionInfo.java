/*
 * Request payload reporting an isTop flag and an offsetY defaulting to zero.
 */
package com.lordaren.lib_webbridge.api.tme.live;

import app.webbridge2.CallbackHolder;

public class SendCurrentPositionInfo extends CallbackHolder {
    /**
     * 当前容器滑动所在顶部
     */
    public Boolean isTop;
    /**
     * 容器内部内容偏移量
     */
    public Long offsetY = 0L;
}
