/*
 * Event message for quick actions; its EVENT_NAME is the name DevToolProxyDefault registers and
 * unregisters for the subscription.
 */
package com.lordaren.lib_webbridge.api.tme.devtool;

import app.webbridge2.BridgeBase;

public class NotifyQuickActionRspEventMsg extends BridgeBase {
    public static final String EVENT_NAME = "notifyQuickAction";

    public Long type = 0L;

    public String action;

    public String title;

    public Boolean isQuickOption;

}
