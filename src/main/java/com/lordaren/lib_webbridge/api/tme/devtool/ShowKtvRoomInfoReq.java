/*
 * Request to show KTV room info; declares no fields of its own.
 */
package com.lordaren.lib_webbridge.api.tme.devtool;

import app.webbridge2.CallbackHolder;

public class ShowKtvRoomInfoReq extends CallbackHolder {

}
