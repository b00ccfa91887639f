// Stand-in for the Tencent third-party push component (com.tencent.component.thirdpartypush):
// written from this project's callers; not the vendor's code.
package com.tencent.component.thirdpartypush;

import android.app.ActivityThread;
import android.content.Context;

/** The component's context: the application of this process. */
public final class Global {

    private Global() {
    }

    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
