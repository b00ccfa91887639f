package deviceparams;

import android.content.Context;
import android.os.Build;

import com.tencent.base.Global;

import deviceconfig.DeviceConfig;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Builds the device description: the saved pairs, then the device values (from DeviceConfig once
 * the app enabled it, else the system's model). Keys given to withKeys are gathered afresh on
 * each build and never saved.
 */
public final class DeviceBuilder {
    private static final DeviceBuilder INSTANCE = new DeviceBuilder();
    private static final Set<String> freshKeys = new HashSet<>();

    public static DeviceBuilder getInstance() {
        return INSTANCE;
    }

    public DeviceBuilder withKeys(Set<String> keys) {
        synchronized (DeviceBuilder.class) {
            freshKeys.clear();
            if (keys != null) {
                freshKeys.addAll(keys);
            }
        }
        return this;
    }

    public DeviceParams build() {
        DeviceParams params = DeviceParams.parse(prefs().getString("device_params", null));
        if (DeviceConfig.isEnabled()) {
            params.add("mac", DeviceConfig.macAddress);
            params.add("android", DeviceConfig.androidId);
            params.add("i", DeviceConfig.subscriberId);
            params.add("n", DeviceConfig.networkType);
            params.add("sn", DeviceConfig.serial);
            params.add("model", DeviceConfig.model);
        } else {
            params.add("model", Build.MODEL);
        }
        return params;
    }

    /** Keeps params for the next start, without the freshly gathered keys. */
    public static synchronized void save(DeviceParams params) {
        DeviceParams kept = new DeviceParams();
        for (Map.Entry<String, String> entry : params.values().entrySet()) {
            if (!freshKeys.contains(entry.getKey())) {
                kept.put(entry.getKey(), entry.getValue());
            }
        }
        prefs().edit().putString("device_params", kept.toString()).apply();
    }

    private static android.content.SharedPreferences prefs() {
        return Global.getContext().getSharedPreferences("wns_device", Context.MODE_PRIVATE);
    }
}
