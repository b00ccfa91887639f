/*
 * Request parsed from page JSON to delete one bundle identified by type, name and version.
 */
package com.lordaren.lib_webbridge.api.tmebase.bundle;

import app.webbridge2.CallbackHolder;

public class DeleteBundleReq extends CallbackHolder {
    //包类型
    public String type;
    //包名
    public String packageName;
    //包版本
    public String version;
}
