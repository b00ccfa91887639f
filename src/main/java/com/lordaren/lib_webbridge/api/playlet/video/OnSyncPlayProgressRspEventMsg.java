/*
 * Payload that VideoRTCEventDefault sends as onSyncPlayProgress: video id, album id and position,
 * each starting at 0.
 */
package com.lordaren.lib_webbridge.api.playlet.video;

import app.webbridge2.BridgeBase;

public class OnSyncPlayProgressRspEventMsg extends BridgeBase {
    public static final String EVENT_NAME = "onSyncPlayProgress";
    public Long videoId = 0L;
    public Long albumId = 0L;
    public Long position = 0L;
}
