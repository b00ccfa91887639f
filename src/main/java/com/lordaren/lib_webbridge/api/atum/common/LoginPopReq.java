/*
 * Request with a Long code that starts at zero and a redirect url string.
 */
package com.lordaren.lib_webbridge.api.atum.common;

import app.webbridge2.CallbackHolder;

public class LoginPopReq extends CallbackHolder {

    public Long code = 0L;

    public String redirecturl;
}
