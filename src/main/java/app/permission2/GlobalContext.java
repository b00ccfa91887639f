/*
 * Holds the application Context in a public static field that PermissionInitializer sets at
 * startup. getContext throws a RuntimeException instead of returning null, and isInitialized
 * reports a separate flag.
 */
package app.permission2;

import android.content.Context;

public class GlobalContext {
    public static Context context;
    public static boolean initialized;

    public static final Context getContext() {
        if (context == null) {
            throw new RuntimeException("Global's Context is NULL, have your Application in manifest subclasses BaseApplication or Call 'Global.init(this)' in your own Application ? ");
        }
        return context;
    }

    public static final void setContext(Context context) {
        GlobalContext.context = context;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
