package com.lordaren.lib_webbridge.api;

import com.lordaren.lib_webbridge.api.playlet.PlayletEventManager;
import com.lordaren.lib_webbridge.api.tme.TmeEventManager;

import app.webbridge2.EventSender;

/**
 * Holds the sender through which the bridge's events reach the web page.
 */
public class EventManager {

    protected final EventSender eventSender;

    private TmeEventManager tmeEventManager;

    private PlayletEventManager playletEventManager;

    public EventManager(EventSender eventSender) {
        this.eventSender = eventSender;
    }

    /** The tme modules' events, over this manager's sender (made on first use). */
    public synchronized TmeEventManager getTmeEventManager() {
        if (tmeEventManager == null) {
            tmeEventManager = new TmeEventManager(eventSender);
        }
        return tmeEventManager;
    }

    /** The short-play page's events (ad page closed, login, ...), sent through the same sender. */
    public synchronized PlayletEventManager getPlayletEventManager() {
        if (playletEventManager == null) {
            playletEventManager = new PlayletEventManager(eventSender);
        }
        return playletEventManager;
    }
}
