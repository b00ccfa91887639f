/*
 * Application subclass that, while its base context attaches, logs the process id, lets the
 * superclass attach, then registers itself with AppContext.
 */
package com.lordaren.karaoke.lib_remoteview;

import android.app.Application;
import android.content.Context;

import app.context3.AppContext;

import app.runtime2.RemoteViewLogger;

public class RemoteApplication extends Application {

    private static final String TAG = "RemoteApplication";

    @Override
    public void attachBaseContext(Context base) {
        RemoteViewLogger.info(TAG, "attachBaseContext  " + android.os.Process.myPid());
        super.attachBaseContext(base);
        AppContext.INSTANCE.setApplication(this);
    }
}
