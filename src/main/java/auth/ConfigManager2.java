package auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.base.Global;

/**
 * The WNS SDK's own settings (bind wait times, migration flags, the protected client and login
 * data), kept in one preferences file. Writes return the editor for the caller to apply.
 */
public final class ConfigManager2 {
    private ConfigManager2() {
    }

    private static SharedPreferences prefs() {
        return Global.getContext().getSharedPreferences("wns_config", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static SharedPreferences.Editor putString(String key, String value) {
        return prefs().edit().putString(key, value);
    }

    public static SharedPreferences.Editor putInt(String key, int value) {
        return prefs().edit().putInt(key, value);
    }

    public static SharedPreferences.Editor remove(String key) {
        return prefs().edit().remove(key);
    }
}
