// Stand-in for part of the TME security SDK's Java side (its obfuscated package tp), written
// from this project's callers (com.tencent.tme.security.tmesec); the SDK's native engine is not here.
package tp;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's small store on the device: one saved blob and named flags. */
public final class DataStore {
    private static volatile DataStore instance;

    private final SharedPreferences prefs;

    private DataStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("tmesec_data", Context.MODE_PRIVATE);
    }

    public static DataStore getInstance(Context context) {
        if (instance == null) {
            synchronized (DataStore.class) {
                if (instance == null) {
                    instance = new DataStore(context);
                }
            }
        }
        return instance;
    }

    public void save(String data) {
        prefs.edit().putString("data", data).apply();
    }

    public String load() {
        return prefs.getString("data", null);
    }
}
