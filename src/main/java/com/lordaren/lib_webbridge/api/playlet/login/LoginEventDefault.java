package com.lordaren.lib_webbridge.api.playlet.login;

import app.webbridge2.EventSender;

/**
 * Sends the Login module's events through the bridge's EventSender; with a null sender nothing is
 * sent.
 */
public class LoginEventDefault implements LoginEvent {
    private final EventSender mBridgeSendEvent;

    public LoginEventDefault(EventSender eventSender) {
        this.mBridgeSendEvent = eventSender;
    }
}
