// Stand-in for the privacy-API monitor of the qmethod "pandoraex" SDK (installed-app queries): each
// call answers what the platform's PackageManager answers; nothing is recorded.
package com.tencent.qmethod.pandoraex.monitor;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class InstalledAppListMonitor {
    public static List<ResolveInfo> queryIntentActivities(PackageManager manager, Intent intent, int flags) {
        return manager.queryIntentActivities(intent, flags);
    }
}
