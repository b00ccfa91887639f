package com.lordaren.lib_webbridge.api;

import app.webbridge2.EventSender;

/**
 * Holds the sender through which the bridge's events reach the web page.
 */
public class EventManager {

    protected final EventSender eventSender;

    public EventManager(EventSender eventSender) {
        this.eventSender = eventSender;
    }
}
