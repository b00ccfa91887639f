// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) environment: the
// application context that VectorLayout.initWithContext was given (null before).
package com.tencent.vectorlayout.vnutil;

import android.content.Context;

public class VLEnvironment {
    private static volatile Context applicationContext;

    public static void setApplicationContext(Context context) {
        applicationContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
