package com.lordaren.lib_webbridge.api.playlet.common;

import app.webbridge2.EventSender;

/**
 * Sends the Commom module's events through the bridge's EventSender; with a null sender nothing is
 * sent.
 */
public class CommomEventDefault implements CommomEvent {
    private final EventSender mBridgeSendEvent;

    public CommomEventDefault(EventSender eventSender) {
        this.mBridgeSendEvent = eventSender;
    }
}
