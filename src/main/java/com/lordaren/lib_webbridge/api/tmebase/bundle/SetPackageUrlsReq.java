/*
 * Request carrying a list of URLs from the page; the list starts empty rather than null.
 */
package com.lordaren.lib_webbridge.api.tmebase.bundle;

import java.util.ArrayList;

import app.webbridge2.CallbackHolder;

public class SetPackageUrlsReq extends CallbackHolder {
    //地址列表
    public ArrayList<String> urls = new ArrayList<>();
}
