// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) Android helpers: the
// application that VectorLayout.initWithContext was given.
package com.tencent.vectorlayout.vnutil.tool;

import android.content.Context;
import com.tencent.vectorlayout.vnutil.VLEnvironment;

public class AndroidUtils {
    public static Context getCurrentApplication() {
        return VLEnvironment.getApplicationContext();
    }
}
