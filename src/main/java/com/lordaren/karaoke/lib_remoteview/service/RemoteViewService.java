package com.lordaren.karaoke.lib_remoteview.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.remoteview3.RemoteViewFactory;
import app.runtime2.RemoteViewLogger;
import remote.RemoteMethodBinder;
import remote.RemoteViewFactoryBinder;

/**
 * The web side of the remote view layer: creates the pages' presentations (RemoteViewFactory) and
 * hands out the two binders the main side drives them with. It runs in the app's process, so its
 * binder is handed back as is.
 */
public class RemoteViewService extends Service {
    private static final String TAG = "RemoteViewService";

    private final ServiceBinder binder = new ServiceBinder();

    public static class ServiceBinder extends Binder {
        public final RemoteViewFactoryBinder viewFactory = new RemoteViewFactoryBinder();
        public final RemoteMethodBinder remoteMethod = new RemoteMethodBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RemoteViewLogger.info(TAG, "onCreate: ");
        RemoteViewFactory.instance.initFactory(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
