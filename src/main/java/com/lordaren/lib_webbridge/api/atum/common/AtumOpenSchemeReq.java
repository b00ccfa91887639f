/*
 * Request carrying one url string alongside the inherited callback field.
 */
package com.lordaren.lib_webbridge.api.atum.common;

import app.webbridge2.CallbackHolder;

public class AtumOpenSchemeReq extends CallbackHolder {

    public String url;
}
