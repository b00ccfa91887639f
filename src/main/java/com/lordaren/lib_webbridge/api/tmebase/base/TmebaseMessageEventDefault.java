/*
 * Pushes receive-message events to the web page: the message is wrapped with code 0 in a
 * BridgeBaseRspWrap, serialized with the shared Gson instance and sent under
 * TMEBASEMESSAGE_EVENT_1 through the EventSender given at construction. With a null sender nothing
 * is sent. If wrapping or sending throws, an error wrap with code -60 and the exception message
 * goes out on the same sender.
 */
package com.lordaren.lib_webbridge.api.tmebase.base;

import com.lordaren.lib_webbridge.core.BridgeBaseRspErrWrap;
import com.lordaren.lib_webbridge.core.BridgeBaseRspWrap;

import app.webbridge2.EventSender;

import bridgelog.BridgeLogger;
import bridgelog.GsonUtil;

public class TmebaseMessageEventDefault implements TmebaseMessageEvent {

    private static final String TAG = "TmebaseMessageEventDefault";

    public static final String TMEBASEMESSAGE_EVENT_1 = "tmebaseMessageApionReceiveMessageToWeb";
    private final EventSender mBridgeSendEvent;

    public TmebaseMessageEventDefault(final EventSender bridgeSendEvent) {
        mBridgeSendEvent = bridgeSendEvent;
    }

    @Override
    public void sendtmebaseMessageApionReceiveMessageToWeb(OnReceiveMessageToWebRspEventMsg eventMsg) {
        if (mBridgeSendEvent != null) {
            try {
                BridgeBaseRspWrap<OnReceiveMessageToWebRspEventMsg> eventMsgWrap = new BridgeBaseRspWrap<>(0L, eventMsg);
                mBridgeSendEvent.sendEvent(TMEBASEMESSAGE_EVENT_1, GsonUtil.getInstance().toJson(eventMsgWrap));
            } catch (Exception e) {
                BridgeLogger.error(TAG, "sendtmebaseMessageApionReceiveMessageToWeb err", e);
                // If this error send throws as well, the exception leaves the method uncaught.
                mBridgeSendEvent.sendEvent(TMEBASEMESSAGE_EVENT_1, GsonUtil
                    .getInstance().toJson(new BridgeBaseRspErrWrap(e.getMessage(), -60L, null)));
            }
        }
    }
}
