package com.lordaren.lib_webbridge.api.tme.device;

import app.webbridge2.CallbackHolder;

/**
 * The page's arguments of this action, read from its JSON.
 */
public class ShowKeyboardReq extends CallbackHolder {
    public String type;
    public String placeholder;
    public String btnBgColor;
    public String content;
    public String btnText;
    public String btnColor;
    public Long maxLength;
}
