// Stand-in for the GDT (Tencent ad network) SDK: the stand-in's one answer to every ad request, "no fill", posted to the main thread
// as the network's callbacks are.
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {
    public static final int CODE = 5004;

    private NoFill() {
    }

    public static AdError error() {
        return new AdError(CODE, "no ad fill (GDT stand-in)");
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
