/*
 * One process-wide context is stored, normalised to the application context where the given one
 * has it, and an Application is also handed to app.core.AppContextHolder; all the context getters
 * return that same field.
 */
package core;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

/**
 * Holds the application context, set by the application at its start.
 */
public final class AppContextHolder {

    private static Context applicationContext;

    private AppContextHolder() {
    }

    public static void setApplicationContext(Context context) {
        // An Activity passed in is stored as its application context; a null context is stored as
        // null.
        applicationContext = context != null && context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (applicationContext instanceof Application) {
            app.core.AppContextHolder.INSTANCE.init((Application) applicationContext);
        }
    }

    public static Application getApplication() {
        return applicationContext instanceof Application ? (Application) applicationContext : null;
    }

    public static Context getAppContext() {
        return applicationContext;
    }

    public static Resources getAppResources() {
        // Throws NullPointerException if no non-null context has been set yet.
        return applicationContext.getResources();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static Context getContext() {
        return applicationContext;
    }
}
