/*
 * Base broadcast receiver that subscribes to connectivity-change broadcasts and hands each
 * matching one to the subclass's onNetworkChanged. Subclasses must call register; a registration
 * error is swallowed and leaves the receiver receiving nothing.
 */
package app.netinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tencent.base.Global;

/**
 * 网络状态变化监听器
 * 
 */
public abstract class NetworkChangeReceiver extends BroadcastReceiver {

    public final boolean enabled;
    /**
     * Starts at -1; nothing in this class writes it, so any change must come from a subclass.
     */
    public volatile int state = -1;

    public NetworkChangeReceiver() {
        // This is the only constructor, so enabled is always false.
        this.enabled = false;
    }

    public void register() {
        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            Global.registerReceiver(this, filter);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts with any other action are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            onNetworkChanged();
        }

    }

    /**
     * when receiving network change event, this will be called
     */
    public abstract void onNetworkChanged();

    /**
     * 当前记录的网络状态，初始为 -1
     */
    public int getState() {
        return state;
    }
}
