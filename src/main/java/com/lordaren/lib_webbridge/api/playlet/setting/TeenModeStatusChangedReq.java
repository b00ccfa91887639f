/*
 * Teen mode request parsed from page JSON; teenMode defaults to 0 when absent.
 */
package com.lordaren.lib_webbridge.api.playlet.setting;

import app.webbridge2.CallbackHolder;

public class TeenModeStatusChangedReq extends CallbackHolder {
    // teen模式状态
    public Long teenMode = 0L;
}
