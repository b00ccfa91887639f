/*
 * pauseRecord's reply, nested as data; voiceLength and code start at 0, while path and msg start
 * null.
 */
package com.lordaren.lib_webbridge.api.tme.record;

import bridgecore.BridgeResponse;

public class PauseRecordRsp extends BridgeResponse {

/**
 * 录音文件路径
 */
    public String path;
    public String msg;
/**
 * 录音时长
 */
    public Long voiceLength = 0L;
    public Long code = 0L;
}
