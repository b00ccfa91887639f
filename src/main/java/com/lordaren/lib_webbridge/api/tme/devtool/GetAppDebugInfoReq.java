/*
 * Request for app debug info; carries no fields beyond CallbackHolder's.
 */
package com.lordaren.lib_webbridge.api.tme.devtool;

import app.webbridge2.CallbackHolder;

public class GetAppDebugInfoReq extends CallbackHolder {

}
