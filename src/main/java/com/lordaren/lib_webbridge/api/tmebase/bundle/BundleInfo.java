/*
 * Carries one bundle's type, source, package name and version as strings in bundle list responses.
 */
package com.lordaren.lib_webbridge.api.tmebase.bundle;

import bridgecore.BridgeModel;

public class BundleInfo extends BridgeModel {
    //包类型
    public String type;
    //包来源
    public String source;
    //包名
    public String packageName;
    //包版本
    public String version;
}
