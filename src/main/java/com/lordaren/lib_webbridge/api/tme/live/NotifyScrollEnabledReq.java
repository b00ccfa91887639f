/*
 * Request type declaring no fields beyond those of CallbackHolder.
 */
package com.lordaren.lib_webbridge.api.tme.live;

import app.webbridge2.CallbackHolder;

public class NotifyScrollEnabledReq extends CallbackHolder {}
