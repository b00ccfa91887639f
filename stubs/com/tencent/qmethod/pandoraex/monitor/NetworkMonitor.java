// Stand-in for the privacy-API monitor of the qmethod "pandoraex" SDK (network calls): each call
// answers what the platform's NetworkInfo answers; nothing is recorded.
package com.tencent.qmethod.pandoraex.monitor;

import android.net.NetworkInfo;

public final class NetworkMonitor {
    private NetworkMonitor() {
    }

    public static int getType(NetworkInfo info) {
        return info.getType();
    }

    public static int getSubtype(NetworkInfo info) {
        return info.getSubtype();
    }

    public static String getTypeName(NetworkInfo info) {
        return info.getTypeName();
    }
}
