/*
 * Sends record-time events to the bridge. sendonRecordTimeEvent wraps the message in a
 * BridgeBaseRspWrap with code 0, serializes it with the shared Gson and sends it under
 * AUDIORECORD_EVENT_1 through the EventSender given at construction. If wrapping, serializing or
 * sending throws, it logs the error and instead sends a BridgeBaseRspErrWrap carrying the
 * exception message and code -60.
 */
package com.lordaren.lib_webbridge.api.tme.record;

import com.lordaren.lib_webbridge.core.BridgeBaseRspErrWrap;
import com.lordaren.lib_webbridge.core.BridgeBaseRspWrap;

import app.webbridge2.EventSender;

import bridgelog.GsonUtil;
import bridgelog.BridgeLogger;

/**
 * 默认录音事件实现，APP需要自己实现
 */
public class AudioRecordEventDefault implements AudioRecordEvent{

    /**
     * AudioRecordApiProxyDefault also registers and unregisters this event name, so both places
     * must use the same string.
     */
    public static final String AUDIORECORD_EVENT_1 = "onRecordTimeEvent";
    private static final String TAG = "AudioRecordEventDefault";


    private final EventSender mBridgeSendEvent;

    public AudioRecordEventDefault(EventSender mBridgeSendEvent){
        this.mBridgeSendEvent = mBridgeSendEvent;
    }


    @Override
    public void sendonRecordTimeEvent(OnRecordTimeEventRspEventMsg onRecordTimeEventMsg) {
        // With a null sender the call does nothing, so this class can be built without one.
        if(mBridgeSendEvent != null){
            try {
                BridgeBaseRspWrap bdgeEntity = new BridgeBaseRspWrap<>(0L, onRecordTimeEventMsg);
                mBridgeSendEvent.sendEvent(AUDIORECORD_EVENT_1, GsonUtil.getGson().toJson(bdgeEntity));
            } catch (Exception e){
                BridgeLogger.error(TAG, "sendonRecordTimeEvent err", e);
                BridgeBaseRspErrWrap bdgeEntity = new BridgeBaseRspErrWrap<>(e.getMessage(), -60L, null);
                // This fallback send sits outside the try, so if it throws, the exception reaches
                // the caller.
                mBridgeSendEvent.sendEvent(AUDIORECORD_EVENT_1, GsonUtil.getGson().toJson(bdgeEntity));
            }
        }
    }


}
