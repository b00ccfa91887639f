package core;

import android.content.Context;

/**
 * Holds the application context, set by the application at its start.
 */
public final class AppContextHolder {

    private static Context applicationContext;

    private AppContextHolder() {
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context != null && context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static Context getContext() {
        return applicationContext;
    }
}
