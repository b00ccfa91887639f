package cn.zenrevik.mod.mobilead.hotscreen;

import cn.zenrevik.base.config.ConfigStore;

/**
 * Whether the app has been in the background long enough for a splash ad when it comes back: at
 * least the setting ad_config/hot_screen_seconds (default 300).
 */
public final class HotScreenChecker {
    private HotScreenChecker() {
    }

    /** backgroundTime: when the app went to the background (ms since the epoch). */
    public static boolean isWithinWindow(long backgroundTime) {
        long minMs = ConfigStore.getInt("ad_config", "hot_screen_seconds", 300) * 1000L;
        return System.currentTimeMillis() - backgroundTime >= minMs;
    }
}
