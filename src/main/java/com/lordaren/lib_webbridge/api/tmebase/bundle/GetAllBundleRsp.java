/*
 * Result of the get-all-bundles action; inside the plugin's reply it sits under data, so the page
 * sees this inner code beside the envelope's own code.
 */
package com.lordaren.lib_webbridge.api.tmebase.bundle;

import java.util.ArrayList;

import bridgecore.BridgeResponse;

public class GetAllBundleRsp extends BridgeResponse {
    //返回code
    public Long code = 0L;
    //apk包列表
    public ArrayList<BundleInfo> assetBundleList = new ArrayList<>();
    //缓存包列表
    public ArrayList<BundleInfo> cacheBundleList = new ArrayList<>();
}
