/*
 * Request payload for executing a quick action, carrying the action string.
 */
package com.lordaren.lib_webbridge.api.tme.devtool;

import app.webbridge2.CallbackHolder;

public class ExecuteQuickActionReq extends CallbackHolder {
    public String action;

}
