package framework.base.utils.config;

import android.content.Context;

import cn.zenrevik.base.config.ConfigStore;

/** Whether a feature is on: the setting "feature"/its name, else the key's default. */
public final class FeatureSwitch {
    private FeatureSwitch() {
    }

    /** The switches are read from the settings when asked; there is nothing to load first. */
    public static void init(Context context) {
    }

    public static boolean isEnabled(FeatureKey key) {
        return ConfigStore.getBoolean("feature", key.name(), key.defaultOn);
    }
}
