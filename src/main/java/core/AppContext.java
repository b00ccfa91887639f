package core;

import android.app.Application;

/**
 * Start-up hook of the app context: hands the application to the remote-view code's holder
 * (app.context3.AppContext).
 */
public final class AppContext {

    private AppContext() {
    }

    public static void init(Application application) {
        app.context3.AppContext.INSTANCE.setApplication(application);
    }
}
