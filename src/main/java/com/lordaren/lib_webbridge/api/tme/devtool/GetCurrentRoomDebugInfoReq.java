/*
 * Request for current room debug info; declares no fields of its own.
 */
package com.lordaren.lib_webbridge.api.tme.devtool;

import app.webbridge2.CallbackHolder;

public class GetCurrentRoomDebugInfoReq extends CallbackHolder {

}
