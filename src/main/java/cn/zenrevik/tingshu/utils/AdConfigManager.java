package cn.zenrevik.tingshu.utils;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.mod.mobilead.config.DialogAdConfig;

/**
 * The ad settings that the server sends (the tree names no address for them: they are the
 * settings of section {@code ad_config}).
 */
public final class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    private AdConfigManager() {
    }

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /** The settings are read from section ad_config when asked, and the tree names no address to load newer ones from. */
    public void load() {
    }

    /** Whether the app runs in the app store's review mode, in which the pages show no ads. */
    public boolean isExamineMode() {
        return ConfigStore.getBoolean("ad_config", "examine_mode", false);
    }

    /** Whether the rewarded-ad entry shows (setting {@code reward_entry}; the default when unset). */
    public boolean shouldShowRewardEntry(boolean def) {
        return ConfigStore.getBoolean("ad_config", "reward_entry", def);
    }

    public void putBoolean(String key, boolean value) {
        ConfigStore.setBoolean("ad_config", key, value, false);
    }

    /** How many chapters may be downloaded before the downloads' page is no longer offered (setting {@code download_max_count}; no limit when unset). */
    public int getMaxCount() {
        return ConfigStore.getInt("ad_config", "download_max_count", Integer.MAX_VALUE);
    }

    /**
     * The weex dialogs' ad settings (settings {@code dialog_ad_minutes} and
     * {@code dialog_ad_banner_type}), or null when the server sent none.
     */
    public DialogAdConfig getDialogAdConfig() {
        int minutes = ConfigStore.getInt("ad_config", "dialog_ad_minutes", 0);
        int bannerType = ConfigStore.getInt("ad_config", "dialog_ad_banner_type", 0);
        if (minutes <= 0 && bannerType <= 0) {
            return null;
        }
        return new DialogAdConfig(minutes, bannerType);
    }
}
