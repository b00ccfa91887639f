package com.lordaren.lib_webbridge.api.tme.devtool;

/**
 * The events this module sends to the page; the default implementation wraps each message with
 * code 0 and sends it under the event's name.
 */
public interface DevToolEvent {
    void sendnotifyQuickAction(NotifyQuickActionRspEventMsg msg);
}
