/*
 * Holds one device id in memory and in private shared preferences, loading it lazily on first read
 * and writing through on each set.
 */
package udid;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.base.Global;

/** The device id the WNS server gave this install, kept across starts. */
public final class UdidManager {
    private static final UdidManager INSTANCE = new UdidManager();
    /**
     * Volatile so a value set on one thread is seen by others; two first reads at once may both
     * load it from storage.
     */
    private volatile String udid;

    public static UdidManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return Global.getContext().getSharedPreferences("wns_udid", Context.MODE_PRIVATE);
    }

    public String getUdid() {
        // Stays null, and is read from storage again on each call, until a value is stored.
        if (udid == null) {
            udid = prefs().getString("udid", null);
        }
        return udid;
    }

    public void setUdid(String value) {
        udid = value;
        // apply writes in the background; the field is set first, so getUdid returns the new value
        // at once.
        prefs().edit().putString("udid", value).apply();
    }
}
