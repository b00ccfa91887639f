package com.lordaren.lib_webbridge.api.tme;

import com.lordaren.lib_webbridge.api.tme.elbetix.ElbeTixEvent;
import com.lordaren.lib_webbridge.api.tme.elbetix.ElbeTixEventDefault;

import app.webbridge2.EventSender;

/**
 * The tme modules' events to the page, each built on first use over the bridge's sender.
 */
public class TmeEventManager {
    private final EventSender mBridgeSendEvent;

    private volatile ElbeTixEvent mElbeTixEvent;

    public TmeEventManager(EventSender bridgeSendEvent) {
        mBridgeSendEvent = bridgeSendEvent;
    }

    public ElbeTixEvent getElbeTixEvent() {
        if (mElbeTixEvent == null) {
            synchronized (this) {
                if (mElbeTixEvent == null) {
                    mElbeTixEvent = new ElbeTixEventDefault(mBridgeSendEvent);
                }
            }
        }
        return mElbeTixEvent;
    }
}
