// Stand-in for the Tencent base library's network type (com.tencent.base.os.info.NetworkType):
// the kinds of network the app's network state reports.
package com.tencent.base.os.info;

public enum NetworkType {
    NONE, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET, OTHERS
}
