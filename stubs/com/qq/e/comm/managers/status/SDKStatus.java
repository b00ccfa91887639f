// Stand-in for the GDT (Tencent Guangdiantong) ad SDK's status, com.qq.e.comm.managers.status.SDKStatus.
// The ad network is an outside service: the stand-in holds no integrated SDK, so its version is "".
package com.qq.e.comm.managers.status;

public class SDKStatus {
    private SDKStatus() {
    }

    /** The integrated network SDK's version ("": none, with the stand-in). */
    public static String getIntegrationSDKVersion() {
        return "";
    }
}
