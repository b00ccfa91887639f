/*
 * Payload shape for the event named by EVENT_NAME, which also ends both register and unregister
 * action names; all four Long fields start at 0, not null.
 */
package com.lordaren.lib_webbridge.api.tme.record;

import app.webbridge2.BridgeBase;

public class OnRecordTimeEventRspEventMsg extends BridgeBase {
    public static final String EVENT_NAME = "onRecordTimeEvent";

    public Long code = 0L;
/**
 * 耳机插入状态
 */
    public Long headSetStatus = 0L;
/**
 * 录音时长
 */
    public Long voiceTime = 0L;
/**
 * 音量大小
 */
    public Long volumeLevel = 0L;
}
