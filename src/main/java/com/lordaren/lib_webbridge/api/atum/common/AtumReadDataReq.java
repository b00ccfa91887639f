/*
 * Request naming a stored value by host and key, plus the inherited callback field.
 */
package com.lordaren.lib_webbridge.api.atum.common;

import app.webbridge2.CallbackHolder;

public class AtumReadDataReq extends CallbackHolder {
    public String host;

    public String key;
}
