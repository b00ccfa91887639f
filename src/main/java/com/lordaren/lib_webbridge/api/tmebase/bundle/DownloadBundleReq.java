/*
 * Request parsed from page JSON to download one bundle from url; if the JSON omits size it stays
 * 0, while wifiOnly and noLimit stay null.
 */
package com.lordaren.lib_webbridge.api.tmebase.bundle;

import app.webbridge2.CallbackHolder;

public class DownloadBundleReq extends CallbackHolder {
    //包类型
    public String type;
    //包名
    public String packageName;
    //包版本
    public String version;
    //下载地址
    public String url;
    //预期长度
    public Long size = 0L;
    //是否只允许wifi下下载
    public Boolean wifiOnly;
    //是否是无限制的下载
    public Boolean noLimit;
}
