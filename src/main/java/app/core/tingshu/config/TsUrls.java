package app.core.tingshu.config;

import cn.zenrevik.base.config.ConfigStore;

/**
 * The Ts web pages' addresses. No file names their server: each is the setting of its name under
 * tingshu (the home page tingshu/home_url); the debug page rewrites them for the running program.
 */
public final class TsUrls {
    public static String homeUrl = ConfigStore.getString("tingshu", "home_url", "");
    public static String bookDetailUrl = ConfigStore.getString("tingshu", "book_detail_url", "");
    public static String thirdPageUrl = ConfigStore.getString("tingshu", "third_page_url", "");
    public static String fourthPageUrl = ConfigStore.getString("tingshu", "fourth_page_url", "");
    public static String fifthPageUrl = ConfigStore.getString("tingshu", "fifth_page_url", "");
    public static String sixthPageUrl = ConfigStore.getString("tingshu", "sixth_page_url", "");

    private TsUrls() {
    }
}
