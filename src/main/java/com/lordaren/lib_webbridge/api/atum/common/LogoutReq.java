/*
 * Request carrying only a redirect url beside the inherited callback field.
 */
package com.lordaren.lib_webbridge.api.atum.common;

import app.webbridge2.CallbackHolder;

public class LogoutReq extends CallbackHolder {

    public String redirecturl;
}
