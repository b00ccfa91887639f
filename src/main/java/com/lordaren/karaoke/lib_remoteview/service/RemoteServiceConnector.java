/*
 * Keeps one process-wide link to RemoteViewService. init must run first: it keeps an application
 * context and hands it to RemoteServiceManager. connect then binds with BIND_AUTO_CREATE. The
 * connection callbacks put the binders into RemoteServiceManager and clear them on disconnect or
 * death, so callers read the binders there, not here. The binding flag is the only guard against
 * binding twice. It is cleared only when bindService fails or the binding dies, and connect may
 * then bind again.
 */
package com.lordaren.karaoke.lib_remoteview.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.runtime2.RemoteViewLogger;
import app.service2.ServiceStateListener;

/**
 * Binds RemoteViewService, gives its binders to RemoteServiceManager and tells the state listener
 * when the link is up, down or the service died. connect does nothing while bound or binding.
 */
public class RemoteServiceConnector {
    private static final String TAG = "RemoteServiceConnector";
    /**
     * Created eagerly, so every caller shares one context, one listener and one binding flag.
     */
    private static final RemoteServiceConnector instance = new RemoteServiceConnector();

    private Context context;
    private ServiceStateListener stateListener;
    /**
     * Stays true after a plain disconnect, because the platform keeps that binding and calls
     * onServiceConnected again when the service comes back.
     */
    private boolean binding;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            RemoteViewLogger.info(TAG, "onServiceConnected: " + name);
            // A binder of any other type is logged and dropped: no binders are stored and the
            // listener is not told.
            if (!(service instanceof RemoteViewService.ServiceBinder)) {
                RemoteViewLogger.error(TAG, "onServiceConnected: unexpected binder " + service);
                return;
            }
            RemoteViewService.ServiceBinder binder = (RemoteViewService.ServiceBinder) service;
            RemoteServiceManager.getInstance().setBinders(binder.viewFactory, binder.remoteMethod);
            if (stateListener != null) {
                stateListener.onConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            RemoteViewLogger.info(TAG, "onServiceDisconnected: " + name);
            RemoteServiceManager.getInstance().setBinders(null, null);
            if (stateListener != null) {
                stateListener.onDisconnected();
            }
        }

        @Override
        public void onBindingDied(ComponentName name) {
            RemoteViewLogger.info(TAG, "onBindingDied: " + name);
            RemoteServiceManager.getInstance().setBinders(null, null);
            // Cleared before unbinding so that a later connect can bind again; the dead binding is
            // released through unbindService.
            binding = false;
            if (context != null) {
                context.unbindService(this);
            }
            if (stateListener != null) {
                stateListener.onServiceDied();
            }
        }
    };

    public static RemoteServiceConnector getInstance() {
        return instance;
    }

    public void setStateListener(ServiceStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void init(Context context) {
        // Only the first non-null context is kept. Later calls still forward the kept context to
        // the manager, which has the same first-wins rule.
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        RemoteServiceManager.getInstance().init(this.context);
    }

    public void connect() {
        if (context == null) {
            RemoteViewLogger.error(TAG, "connect: init first");
            return;
        }
        if (binding) {
            return;
        }
        // bindService returns false when the service cannot be bound; binding then stays false and
        // the next connect tries again.
        binding = context.bindService(new Intent(context, RemoteViewService.class), connection, Context.BIND_AUTO_CREATE);
        RemoteViewLogger.info(TAG, "connect: bind=" + binding);
    }
}
