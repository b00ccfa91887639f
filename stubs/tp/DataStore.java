// Stand-in for part of the TME security SDK's Java side (its obfuscated package tp), written
// from this project's callers (com.tencent.tme.security.tmesec); the SDK's native engine is not here.
package tp;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's small store on the device: one saved blob, named flags, the report round's trace id and time. */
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

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** false for a flag never stored. */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void setTraceId(String traceId) {
        prefs.edit().putString("trace_id", traceId).apply();
    }

    /** "" before any round stored one. */
    public String getTraceId() {
        return prefs.getString("trace_id", "");
    }

    public void setLastReportTime(long time) {
        prefs.edit().putLong("last_report_time", time).apply();
    }

    /** 0 before any round. */
    public long getLastReportTime() {
        return prefs.getLong("last_report_time", 0L);
    }
}
