/*
 * Holds an application-level Context alongside a NetworkUtil; a non-null context is narrowed to
 * its application context.
 */
package app.context;

import network.NetworkUtil;

import android.content.Context;

public final class AppContextHolder {

    public final Context context;
    public final NetworkUtil networkUtil;
    
    public AppContextHolder(Context ctx, NetworkUtil util) {
        this.context = ctx != null ? ctx.getApplicationContext() : null;
        this.networkUtil = util;
    }

}
