/*
 * Request with a single equityType that defaults to zero.
 */
package com.lordaren.lib_webbridge.api.tme.media;

import app.webbridge2.CallbackHolder;

public class UpdateEquityReq extends CallbackHolder {
    public Long equityType = 0L; // 权益类型
}
