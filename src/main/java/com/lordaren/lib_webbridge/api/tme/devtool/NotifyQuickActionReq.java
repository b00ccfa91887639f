/*
 * Subscription request for quick-action notifications; declares no fields of its own.
 */
package com.lordaren.lib_webbridge.api.tme.devtool;

import app.webbridge2.CallbackHolder;

public class NotifyQuickActionReq extends CallbackHolder {

}
