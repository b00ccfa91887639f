/*
 * startRecord parameters parsed from JSON; encodingBitRate and sampleRate default to 0, while
 * toUid and type stay null if absent.
 */
package com.lordaren.lib_webbridge.api.tme.record;

import app.webbridge2.CallbackHolder;

public class StartRecordReq extends CallbackHolder {

/**
 * 聊天对象id
 */
    public String toUid;
/**
 * opus编码速率
 */
    public Long encodingBitRate = 0L;
/**
 * 录音文件类型
 */
    public Long type;
/**
 * 采样率
 */
    public Long sampleRate = 0L;
}
