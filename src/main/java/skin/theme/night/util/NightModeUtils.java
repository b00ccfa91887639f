package skin.theme.night.util;

import android.content.Context;

import cn.zenrevik.base.config.ConfigStore;

/** The night-mode setting that the settings page and the Weex tool module store. */
public class NightModeUtils {
    public static boolean isNightMode(Context context) {
        return ConfigStore.getBoolean("tingshu_setting", "key_night", false);
    }
}
