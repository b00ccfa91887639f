package com.lordaren.lib_webbridge.api.playlet.login;

import app.webbridge2.CallbackHolder;

/**
 * The page's arguments of this action, read from its JSON.
 */
public class LogoutReq extends CallbackHolder {
}
