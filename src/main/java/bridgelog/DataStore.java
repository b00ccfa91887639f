package bridgelog;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What web pages keep on the device: one preference file per page host, holding the pages'
 * key/value strings. A null host counts as "".
 */
public final class DataStore {

    private static final String PREFIX = "web_data_";

    private DataStore() {
    }

    private static SharedPreferences store(Context context, String host) {
        return context.getSharedPreferences(PREFIX + (host == null ? "" : host), Context.MODE_PRIVATE);
    }

    public static boolean writeData(Context context, String host, String key, String data) {
        return store(context, host).edit().putString(key, data).commit();
    }

    public static boolean hasData(Context context, String host, String key) {
        return store(context, host).contains(key);
    }

    /** The stored value; "" when there is none. */
    public static String readData(Context context, String host, String key) {
        return store(context, host).getString(key, "");
    }

    public static boolean deleteData(Context context, String host, String key) {
        return store(context, host).edit().remove(key).commit();
    }

    /** Drops everything the host's pages stored. */
    public static boolean clearData(Context context, String host) {
        return store(context, host).edit().clear().commit();
    }
}
