/*
 * Request with no fields of its own beyond the inherited callback field.
 */
package com.lordaren.lib_webbridge.api.atum.common;

import app.webbridge2.CallbackHolder;

public class AtumGetUserInfoReq extends CallbackHolder {
}
