/*
 * Keeps one process-wide ViewHost and forwards context and application lookups to it. The field
 * starts as a PlaceholderProvider, so lookups made before another host is installed reach that
 * placeholder instead of failing on null.
 */
package bee;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import lantedor.PlaceholderProvider;
import view.host.ViewHost;

public class AppContext {

    @SuppressLint("StaticFieldLeak")
    public static volatile @NonNull ViewHost contextProvider = new PlaceholderProvider();
    public static volatile boolean isInit = false;

    public static @NonNull ViewHost getContextProvider() {
        return contextProvider;
    }

    public static Context getContext() {
        return contextProvider.getContext();
    }

    public static Application getApplication() {
        return contextProvider.getApplication();
    }
}
