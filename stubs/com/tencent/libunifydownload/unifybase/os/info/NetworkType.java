// Stand-in for the unified download SDK's network type (com.tencent.libunifydownload.unifybase.os.info.NetworkType).
package com.tencent.libunifydownload.unifybase.os.info;

public enum NetworkType {
    NONE, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, OTHERS
}
