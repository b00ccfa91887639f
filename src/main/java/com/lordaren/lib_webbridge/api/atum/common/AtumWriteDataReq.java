/*
 * Request carrying host, key and data strings, plus the inherited callback field.
 */
package com.lordaren.lib_webbridge.api.atum.common;

import app.webbridge2.CallbackHolder;

public class AtumWriteDataReq extends CallbackHolder {

    public String host;

    public String key;

    public String data;
}
