/*
 * Request of keyboard display strings plus a maxLength that starts at zero rather than null,
 * alongside the inherited callback field.
 */
package com.lordaren.lib_webbridge.api.atum.common;

import app.webbridge2.CallbackHolder;

public class AtumShowKeyboardReq extends CallbackHolder {

    public String type;

    public Long maxLength = 0L;

    public String content;

    public String placeholder;

    public String btnText;

    public String btnColor;

    public String btnBgColor;
}
