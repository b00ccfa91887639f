// Stand-in for the privacy-API monitor of the qmethod "pandoraex" SDK (device info): answers what
// the platform answers; nothing is recorded.
package com.tencent.qmethod.pandoraex.monitor;

import android.os.Build;

public final class DeviceInfoMonitor {
    private DeviceInfoMonitor() {
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
