package config;

import android.content.Context;

import com.tencent.base.Global;

/** Values the WNS service remembers about the network it met (country, carrier per network). */
public final class PreferenceStore {
    private PreferenceStore() {
    }

    public static void save(String key, String value) {
        Global.getContext().getSharedPreferences("wns_network_store", Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }
}
