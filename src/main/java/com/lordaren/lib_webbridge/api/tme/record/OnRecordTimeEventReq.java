/*
 * registeronRecordTimeEvent parameters; instanceId stays null when the JSON lacks it.
 */
package com.lordaren.lib_webbridge.api.tme.record;

import app.webbridge2.CallbackHolder;

public class OnRecordTimeEventReq extends CallbackHolder {

/**
 * 录音实例
 */
    public String instanceId;
}
