// Stand-in for part of the TME security SDK's Java side (its obfuscated package tp), written
// from this project's callers (com.tencent.tme.security.tmesec); the SDK's native engine is not here.
package tp;

import android.content.Context;
import android.provider.Settings;

/** System settings the native side asks for by name (global, then secure, then system). */
public final class NativeBridgeConfig {
    private NativeBridgeConfig() {
    }

    public static Object get(Context context, String name) {
        String value = Settings.Global.getString(context.getContentResolver(), name);
        if (value == null) {
            value = Settings.Secure.getString(context.getContentResolver(), name);
        }
        if (value == null) {
            value = Settings.System.getString(context.getContentResolver(), name);
        }
        return value;
    }
}
