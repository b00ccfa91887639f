package com.lordaren.lib_webbridge.api.tme.live;

import app.webbridge2.CallbackHolder;

/**
 * 音效配置 用于配置房间语音的相关配置：
 */
public class SpeakerConfReq extends CallbackHolder {
    /**
     * 配置
     */
    public String config;
}
