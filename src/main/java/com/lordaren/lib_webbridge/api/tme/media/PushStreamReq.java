package com.lordaren.lib_webbridge.api.tme.media;

import app.webbridge2.CallbackHolder;

/**
 * The page's arguments of this action, read from its JSON.
 */
public class PushStreamReq extends CallbackHolder {
}
