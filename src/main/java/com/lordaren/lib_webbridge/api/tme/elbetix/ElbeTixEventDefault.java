/*
 * Each public send method only picks its event name and passes the message to one shared generic
 * helper, which does the null check, the wrapping, the serializing and the fallback for both
 * events.
 */
package com.lordaren.lib_webbridge.api.tme.elbetix;

import com.lordaren.lib_webbridge.core.BridgeBaseRspErrWrap;
import com.lordaren.lib_webbridge.core.BridgeBaseRspWrap;

import app.webbridge2.EventSender;

import bridgelog.BridgeLogger;
import bridgelog.GsonUtil;

/**
 * Sends the ElbeTix events as JSON through the given EventSender (code 0; -60 with the error when
 * the message cannot be sent). A null sender drops them.
 */
public class ElbeTixEventDefault implements ElbeTixEvent {
    private static final String TAG = "ElbeTixEventDefault";
    public static final String EVENT_PAGE_HIDE = "onKegeHide";
    public static final String EVENT_PAGE_RESUME = "onKegeResume";

    private final EventSender mBridgeSendEvent;

    public ElbeTixEventDefault(EventSender bridgeSendEvent) {
        mBridgeSendEvent = bridgeSendEvent;
    }

    @Override
    public void sendonKegeHide(OnPageHideRspEventMsg msg) {
        send(EVENT_PAGE_HIDE, msg);
    }

    @Override
    public void sendonKegeResume(OnPageShowRspEventMsg msg) {
        send(EVENT_PAGE_RESUME, msg);
    }

    private <T> void send(String event, T msg) {
        // The check comes before any serializing, so no JSON is built for an event that will be
        // dropped.
        if (mBridgeSendEvent == null) {
            return;
        }
        try {
            // Serializing happens inside the try, so a message Gson cannot convert also takes the
            // error path below.
            mBridgeSendEvent.sendEvent(event, GsonUtil.getInstance().toJson(new BridgeBaseRspWrap<>(0L, msg)));
        } catch (Exception e) {
            // The failure is logged before the second send; the error wrap carries only the
            // exception message and the code, with null as its data.
            BridgeLogger.error(TAG, "send " + event + " err", e);
            mBridgeSendEvent.sendEvent(event, GsonUtil.getInstance().toJson(new BridgeBaseRspErrWrap<>(e.getMessage(), -60L, null)));
        }
    }
}
