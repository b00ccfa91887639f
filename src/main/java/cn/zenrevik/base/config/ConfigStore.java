package cn.zenrevik.base.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.zenrevik.player.App;

/**
 * The app's settings, kept in shared preferences: one preferences file per section (the empty
 * section is the common one). A write with {@code immediately} set is committed before the call
 * returns; any other write is applied in the background.
 */
public final class ConfigStore {
    private static final String FILE_PREFIX = "kw_config_";
    private static final String DEFAULT_SECTION = "common";

    private ConfigStore() {
    }

    private static SharedPreferences prefs(String section) {
        String name = FILE_PREFIX + (TextUtils.isEmpty(section) ? DEFAULT_SECTION : section);
        return App.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** True when written (an applied write is taken as written). */
    private static boolean write(SharedPreferences.Editor editor, boolean immediately) {
        if (immediately) {
            return editor.commit();
        }
        editor.apply();
        return true;
    }

    // ---- strings

    public static String getString(String section, String key, String def) {
        return prefs(section).getString(key, def);
    }

    public static boolean setString(String section, String key, String value, boolean immediately) {
        return write(prefs(section).edit().putString(key, value), immediately);
    }

    // ---- booleans

    public static boolean getBoolean(String section, String key, boolean def) {
        return prefs(section).getBoolean(key, def);
    }

    public static boolean setBoolean(String section, String key, boolean value, boolean immediately) {
        return write(prefs(section).edit().putBoolean(key, value), immediately);
    }

    // ---- numbers

    public static int getInt(String section, String key, int def) {
        return prefs(section).getInt(key, def);
    }

    public static boolean setInt(String section, String key, int value, boolean immediately) {
        return write(prefs(section).edit().putInt(key, value), immediately);
    }

    public static long getLong(String section, String key, long def) {
        return prefs(section).getLong(key, def);
    }

    public static boolean setLong(String section, String key, long value, boolean immediately) {
        return write(prefs(section).edit().putLong(key, value), immediately);
    }

    public static float getFloat(String section, String key, float def) {
        return prefs(section).getFloat(key, def);
    }

    public static boolean setFloat(String section, String key, float value, boolean immediately) {
        return write(prefs(section).edit().putFloat(key, value), immediately);
    }
}
