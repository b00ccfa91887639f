// Stand-in for the unified download SDK's copy of the Tencent base library's Global
// (com.tencent.libunifydownload.unifybase.Global): the application context the SDK is set up with.
package com.tencent.libunifydownload.unifybase;

import android.content.Context;

import java.io.File;

public final class Global {
    private static volatile Context context;

    private Global() {
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static File getCacheDir() {
        return context.getCacheDir();
    }
}
