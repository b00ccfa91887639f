/*
 * Register request for onSyncPlayProgress; it adds no fields beyond the inherited callback.
 */
package com.lordaren.lib_webbridge.api.playlet.video;

import app.webbridge2.CallbackHolder;

public class OnSyncPlayProgressReq extends CallbackHolder {
}
