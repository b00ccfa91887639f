// Stand-in for the unified download SDK's local-url holder (com.tencent.libunifydownload.LocalUrlObj):
// the native library writes the local play url into it.
package com.tencent.libunifydownload;

public class LocalUrlObj {
    public String localUrl;

    public String getLocalUrl() {
        return localUrl;
    }
}
