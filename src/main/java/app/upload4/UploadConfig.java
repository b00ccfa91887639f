/*
 * Reads upload settings through the provider held in Registry and returns a fixed default whenever
 * no provider is set, so callers also work before a provider is assigned.
 */
package app.upload4;

import api.ConfigProvider;

import java.util.HashMap;

/**
 * UploadConfig，配置信息提取定义
 *
 */
public final class UploadConfig {
    public static final HashMap<String, Integer> cache = new HashMap<>();

    /**
     * 获取配置值
     *
     * @param key          配置名
     * @param defaultValue 默认值
     * @return 配置值
     */
    public static final String getString(String key, String defaultValue) {
        ConfigProvider provider = Registry.getProvider();
        if (provider == null) {
            return defaultValue;
        }
        // When a provider is present, the caller's default is handed on to it, so the provider
        // decides when that default applies.
        return provider.getString(key, defaultValue);
    }

    /**
     * @return 配置提供者给出的值，没有配置提供者时为0
     */
    public static final long getElapsed() {
        ConfigProvider provider = Registry.getProvider();
        if (provider != null) {
            return provider.getElapsed();
        }
        return 0L;
    }

    /**
     * @return 配置提供者给出的开关，没有配置提供者时为false
     */
    public static final boolean isEnabled() {
        ConfigProvider provider = Registry.getProvider();
        if (provider != null) {
            return provider.isEnabled();
        }
        return false;
    }

    /**
     * These evaluate to 1440, 1200 and 700.
     */
    public static final int[] intervals = new int[]{5 * 288, 5 * 240, 1 * 700};
}
