/*
 * Empty CallbackHolder request with no fields of its own.
 */
package com.lordaren.lib_webbridge.api.tme.media;

import app.webbridge2.CallbackHolder;

public class UpdatePendingMikeEventReq extends CallbackHolder {

}
