// Stand-in for the AMS fusion splash SDK's launch-time holder (com.tencent.ams.fusion.dynamic.a_2,
// an obfuscated name kept as the callers use it): written from this project's callers; not the
// vendor's code.
package com.tencent.ams.fusion.dynamic;

import android.os.Process;
import android.os.SystemClock;

/** b() is the holder; its d() is the wall-clock time the app's process started, in ms. */
public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private final long launchTime =
            System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());

    private a_2() {
    }

    public static a_2 b() {
        return INSTANCE;
    }

    public long d() {
        return launchTime;
    }
}
