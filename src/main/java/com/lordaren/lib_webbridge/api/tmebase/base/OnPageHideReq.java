package com.lordaren.lib_webbridge.api.tmebase.base;

import app.webbridge2.CallbackHolder;

/**
 * The page's arguments of this action, read from its JSON.
 */
public class OnPageHideReq extends CallbackHolder {
}
