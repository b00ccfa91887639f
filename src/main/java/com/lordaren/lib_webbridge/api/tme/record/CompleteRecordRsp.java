/*
 * completeRecord's reply, nested as data; voiceLength and code start at 0, while url, msg and vid
 * start null.
 */
package com.lordaren.lib_webbridge.api.tme.record;

import bridgecore.BridgeResponse;

public class CompleteRecordRsp extends BridgeResponse {

/**
 * 录音最终url
 */
    public String url;
    public String msg;
/**
 * 录音时长
 */
    public Long voiceLength = 0L;
    public Long code = 0L;
/**
 * 语音转文字vid
 */
    public String vid;
}
