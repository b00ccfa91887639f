/*
 * Empty request taken by the town-state event registration action.
 */
package com.lordaren.lib_webbridge.api.tme.media;

import app.webbridge2.CallbackHolder;

public class TownStateEventReq extends CallbackHolder {

}
