// Stand-in for the Getui push SDK's GWS extension (com.igexin.push.extension.distribution.gws):
// written from this project's callers; not the vendor's code.
package com.igexin.push.extension.distribution.gws.config2;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.push.extension.distribution.gws.config.GWSRuntimeInfo;

/** Keeps numbered values across restarts, in shared preferences of GWSRuntimeInfo.context. */
public final class GuardPersistence {

    private static final GuardPersistence INSTANCE = new GuardPersistence();

    private GuardPersistence() {
    }

    public static GuardPersistence getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        Context context = GWSRuntimeInfo.context;
        return context == null ? null : context.getSharedPreferences("gws_guard", Context.MODE_PRIVATE);
    }

    /** Saves value under key; without a context nothing is saved. */
    public static void save(int key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(String.valueOf(key), value).apply();
        }
    }

    /** The number saved under key, or 0 when none (or no context, or not a number). */
    public static long getLong(int key) {
        SharedPreferences prefs = prefs();
        String value = prefs == null ? null : prefs.getString(String.valueOf(key), null);
        try {
            return value == null ? 0L : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
