package listener;

import android.app.Application;

/** Told when the whole app goes to the background or comes back to the foreground. */
public interface AppLifecycleListener {

    void onApplicationEnterForeground(Application app);

    void onApplicationEnterBackground(Application app);
}
