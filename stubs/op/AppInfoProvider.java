// Stand-in for part of the TME security SDK's Java side (its obfuscated package op), written
// from this project's callers (com.tencent.tme.security.tmesec); the SDK's native engine is not here.
package op;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/** The app's own package facts for the native side: package, version name and code. */
public class AppInfoProvider {
    public Map<String, Object> getInfo(Context context) {
        Map<String, Object> info = new HashMap<>();
        info.put("packageName", context.getPackageName());
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("versionName", pi.versionName);
            info.put("versionCode", pi.versionCode);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return info;
    }
}
