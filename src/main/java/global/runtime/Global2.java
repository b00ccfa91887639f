/*
 * Holds a process-wide Context and Application in static fields and forwards common Context calls
 * (system services, service binding and starting, broadcasts, receivers, resources) to the stored
 * Context. init or initContext must run before any forwarding method, because each one goes
 * through getContext, which throws while the context is null. initContext also sets the debug flag
 * from the application's debuggable flag.
 */
package global.runtime;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public class Global2
{
    /**
     * Volatile so that a context stored by init on one thread is visible to getContext on other
     * threads.
     */
    public static volatile Context context;
    public static boolean debug;
    /**
     * Kept apart from context: getApplication returns null until setApplication runs, and each
     * later setApplication replaces the earlier value.
     */
    public static final AtomicReference<Application> applicationHolder = new AtomicReference<>();

    public static Application getApplication() {
        return applicationHolder.get();
    }

    public static void setApplication(Application application) {
        if (application == null) {
            throw new IllegalArgumentException("Application can not be null");
        }
        applicationHolder.getAndSet(application);
    }
    public static void initContext(Context context) {
        Global2.context = context;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            // FLAG_DEBUGGABLE is set when the app is built as debuggable, so debug mirrors that
            // build setting.
            debug = (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            if (debug) {
                Log.w("Wns.Global.Runtime", "DEBUG is ON");
            }
        } catch (Exception ex) {
            // Any failure reading ApplicationInfo, including a null context, leaves debug false,
            // even though the context field was already assigned above.
            debug = false;
        }
    }
    public static Object getSystemService2(String name) {
        return getContext().getSystemService(name);
    }
    public static boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        return getContext().bindService(intent, connection, flags);
    }
    public static Context getApplicationContext2() {
        return getContext().getApplicationContext();
    }
    /**
     * Same as initContext; both store the context and compute debug.
     */
    public static void init(Context context) {
        initContext(context);
    }
    public static Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return getContext().registerReceiver(receiver, filter);
    }
    public static void unregisterReceiver(BroadcastReceiver receiver) {
        getContext().unregisterReceiver(receiver);
    }
    public static ComponentName startService(Intent service) {
        return getContext().startService(service);
    }
    public static Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter,
                                              String broadcastPermission, Handler scheduler) {
        return getContext().registerReceiver(
                receiver, filter, broadcastPermission, scheduler);
    }
    public static void sendBroadcast(Intent intent) {
        getContext().sendBroadcast(intent);
    }
    public static void sendBroadcast(Intent intent, String receiverPermission) {
        getContext().sendBroadcast(intent, receiverPermission);
    }
    public static Resources getResources3() {
        return getContext().getResources();
    }
    
    /**
     * Lets callers test for a context without triggering the exception that getContext throws.
     */
    public static boolean isInitialized() {
        return context != null;
    }
    /**
     * Every forwarding method above depends on this check, so none of them can reach the Context
     * before init has stored one.
     */
    public static final Context getContext() {
        if (context == null) {
            throw new RuntimeException("Global's Context is NULL, have your Application in manifest subclasses BaseApplication or Call 'Global.init(this)' in your own Application ? ");
        } else {
            return context;
        }
    }

    
}
