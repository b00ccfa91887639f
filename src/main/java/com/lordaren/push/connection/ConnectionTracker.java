/*
 * Answers whether the device has a connected network, and logs that answer when CacheCleaner.start
 * calls onCoreStarted on each tracker added as a listener.
 */
package com.lordaren.push.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lordaren.push.base.log.LogUtil;

/**
 * Follows the push core's start and stop and checks the network when the core starts.
 */
public class ConnectionTracker {

    private static final String TAG = "ConnectionTracker";

    private final Context context;

    public ConnectionTracker(Context context) {
        this.context = context;
    }

    /**
     * False when the connectivity service or an active network is missing; true only when the
     * active network reports itself connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void onCoreStarted() {
        LogUtil.i(TAG, "onCoreStarted: network connected = " + isNetworkConnected());
    }
}
