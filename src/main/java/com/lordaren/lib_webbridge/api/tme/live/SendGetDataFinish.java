/*
 * Request payload with a single nullable isFinish flag.
 */
package com.lordaren.lib_webbridge.api.tme.live;

import app.webbridge2.CallbackHolder;

public class SendGetDataFinish extends CallbackHolder {
    /**
     * 全部数据回传完成
     */
    public Boolean isFinish;
}
