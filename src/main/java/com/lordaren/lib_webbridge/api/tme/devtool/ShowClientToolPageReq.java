/*
 * Request to show the client tool page; declares no own fields.
 */
package com.lordaren.lib_webbridge.api.tme.devtool;

import app.webbridge2.CallbackHolder;

public class ShowClientToolPageReq extends CallbackHolder {

}
