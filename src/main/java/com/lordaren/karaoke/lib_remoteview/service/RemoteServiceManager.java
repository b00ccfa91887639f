/*
 * Shared holder of an application context and the service's two binders. RemoteServiceConnector
 * fills it and other code reads from it. The binders are volatile because the connection callbacks
 * write them while other threads may read them, so a getter can return null at any time.
 */
package com.lordaren.karaoke.lib_remoteview.service;

import android.content.Context;

import aidl.RemoteMethod;
import app.remoteview.IRemoteViewFactory;

/**
 * Holds the web side's binders once RemoteServiceConnector is connected; both are null before
 * that and after the service is gone.
 */
public class RemoteServiceManager {
    private static final RemoteServiceManager instance = new RemoteServiceManager();

    private Context context;
    private volatile IRemoteViewFactory remoteViewFactory;
    private volatile RemoteMethod remoteBinder;

    public static RemoteServiceManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The first non-null context wins; later calls change nothing.
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Package-private so that only the connector can set or clear the binders, and it always sets
     * both in one call.
     */
    void setBinders(IRemoteViewFactory remoteViewFactory, RemoteMethod remoteBinder) {
        this.remoteViewFactory = remoteViewFactory;
        this.remoteBinder = remoteBinder;
    }

    public IRemoteViewFactory getRemoteViewFactory() {
        return remoteViewFactory;
    }

    public RemoteMethod getRemoteBinder() {
        return remoteBinder;
    }
}
