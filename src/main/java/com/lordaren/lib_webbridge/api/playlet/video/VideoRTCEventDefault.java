/*
 * Sends progress to the page through the EventSender given at construction. Each call wraps the
 * message with 0L and emits it as onSyncPlayProgress JSON. If wrapping or sending throws, it logs
 * the exception and emits an error wrap carrying the exception message and -60 under the same
 * event name.
 */
package com.lordaren.lib_webbridge.api.playlet.video;

import com.lordaren.lib_webbridge.core.BridgeBaseRspErrWrap;
import com.lordaren.lib_webbridge.core.BridgeBaseRspWrap;

import app.webbridge2.EventSender;

import bridgelog.GsonUtil;
import bridgelog.BridgeLogger;

public class VideoRTCEventDefault implements VideoRTCEvent {
    private static final String TAG = "VideoRTCEventDefault";
    private final EventSender mBridgeSendEvent;
    public static final String VIDEORTC_EVENT_1 = "onSyncPlayProgress";

    public VideoRTCEventDefault(EventSender eventSender) {
        this.mBridgeSendEvent = eventSender;
    }

    @Override
    public void sendonSyncPlayProgress(OnSyncPlayProgressRspEventMsg rsp) {
        // A null sender makes every call a silent no-op.
        if (mBridgeSendEvent != null) {
            try {
                BridgeBaseRspWrap<OnSyncPlayProgressRspEventMsg> wrap = new BridgeBaseRspWrap(0L, rsp);
                mBridgeSendEvent.sendEvent(VIDEORTC_EVENT_1, GsonUtil.getGson().toJson(wrap));
            } catch (Exception e) {
                BridgeLogger.error(TAG, "sendonSyncPlayProgress err" , e);
                BridgeBaseRspErrWrap wrap = new BridgeBaseRspErrWrap(e.getMessage(),-60L, null);
                mBridgeSendEvent.sendEvent(VIDEORTC_EVENT_1, GsonUtil.getGson().toJson(wrap));
            }
        }
    }
}
