package com.lordaren.lib_webbridge.api.tme.common;

import app.webbridge2.CallbackHolder;

/**
 * The page's arguments of this action, read from its JSON.
 */
public class SendGiftReq extends CallbackHolder {
}
