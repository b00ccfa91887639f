// Stand-in for part of the TME security SDK's Java side (its obfuscated package mp), written
// from this project's callers (com.tencent.tme.security.tmesec); the SDK's native engine is not here.
package mp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The SDK's configuration as the native side reads it: values kept on the device (all, one, or
 * as JSON) and the installed packages, user-installed or system ones.
 */
public final class ConfigManager2 {
    private static volatile ConfigManager2 instance;

    private final SharedPreferences prefs;

    private ConfigManager2(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("tmesec_config", Context.MODE_PRIVATE);
    }

    public static ConfigManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigManager2.class) {
                if (instance == null) {
                    instance = new ConfigManager2(context);
                }
            }
        }
        return instance;
    }

    public List<String> getList(Context context, boolean userApps) {
        List<String> names = new ArrayList<>();
        for (PackageInfo pi : context.getPackageManager().getInstalledPackages(0)) {
            boolean system = pi.applicationInfo != null
                    && (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (system != userApps) {
                names.add(pi.packageName);
            }
        }
        return names;
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public Object getValue(String key) {
        return prefs.getAll().get(key);
    }

    public String getConfig(Context context) {
        return new JSONObject(prefs.getAll()).toString();
    }
}
