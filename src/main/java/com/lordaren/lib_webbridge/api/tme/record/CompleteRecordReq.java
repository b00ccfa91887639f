/*
 * completeRecord parameters; type and data stay null unless the JSON sets them.
 */
package com.lordaren.lib_webbridge.api.tme.record;

import app.webbridge2.CallbackHolder;

public class CompleteRecordReq extends CallbackHolder {

/**
 * 录音格式
 */
    public Long type;
    public String data;
}
