package cn.zenrevik.player;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.zenrevik.core.observers.IAppObserver;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import core.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The application object of the other version of the program. In this build the running
 * application is {@code MainApplication}; App stands on its base context, so the other version's
 * code reaches the same resources, preferences and services. It keeps that version's process
 * state: whether it was set up, whether this is the main process, the open activities, and the
 * exit flag.
 */
public class App extends Application {
    /** The permissions asked for at the first start. */
    public static final String[] INIT_PERMISSIONS = {
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /** Set once {@link #init} has run in this process. */
    public static volatile boolean sInit;

    private static App sInstance;
    private static volatile boolean sMainProgress;
    private static volatile boolean sExiting;
    private static final List<Activity> sActivities = new ArrayList<>();

    /** The App over the running application (a new one if the application was created anew). */
    public static synchronized App getInstance() {
        Context context = ActivityThread.currentApplication();
        if (context == null) {
            context = AppContextHolder.getApplicationContext();
        }
        if (sInstance == null || sInstance.getBaseContext() != context) {
            App app = new App();
            app.attachBaseContext(context);
            sInstance = app;
        }
        return sInstance;
    }

    @Override
    public Context getApplicationContext() {
        Context base = getBaseContext();
        return base == null ? this : base.getApplicationContext();
    }

    /**
     * Sets up this process: from the entry screen in the main process, or from the remote
     * service in the service process; then the app's observers hear that it is set up (the entry
     * screen waits for that). Runs once; later calls are ignored.
     */
    public synchronized void init(Activity activity, boolean mainProcess, String from, Service service) {
        if (sInit) {
            return;
        }
        sMainProgress = mainProcess;
        sExiting = false;
        sInit = true;
        ObserverManager.getInstance().asyncNotify(ObserverKeys.OBSERVER_APP, new ObserverManager.ObserverCallback<IAppObserver>() {
            @Override
            public void call() {
                ob.IAppObserver_InitFinished();
            }
        });
    }

    /** The work the entry screen leaves until after the first screen is shown (none is left in this build). */
    public void lazyInit() {
    }

    /** A handler of the main thread. */
    public Handler getMainThreadHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /** The developer debug socket is not part of this build; the setting is kept, nothing opens. */
    public void initDebugSocket() {
    }

    /**
     * The app's own process; the player service runs in it too (the manifest gives it no other),
     * so a service's init that says otherwise does not make it another.
     */
    public static boolean isMainProgress() {
        return sMainProgress || getInstance().getPackageName().equals(Application.getProcessName());
    }

    public static void setMainProgress(boolean mainProgress) {
        sMainProgress = mainProgress;
    }

    public static void addActivity(Activity activity) {
        synchronized (sActivities) {
            if (!sActivities.contains(activity)) {
                sActivities.add(activity);
            }
        }
    }

    public static void removeActivity(Activity activity) {
        synchronized (sActivities) {
            sActivities.remove(activity);
        }
    }

    /** True while any screen of the app is open. */
    public static boolean isRuning() {
        synchronized (sActivities) {
            return !sActivities.isEmpty();
        }
    }

    public static boolean isExiting() {
        return sExiting;
    }

    /** Leaves the app: every open screen is closed and the process is marked as exiting. */
    public static void exitApp() {
        sExiting = true;
        List<Activity> open;
        synchronized (sActivities) {
            open = new ArrayList<>(sActivities);
            sActivities.clear();
        }
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
