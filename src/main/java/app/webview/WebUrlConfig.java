package app.webview;

import android.text.TextUtils;

import config.wns.WnsConfigService;

import java.util.ArrayList;

/**
 * The web pages' URL lists from the WNS config: the pages that a back press in a web view steps
 * over (SwitchConfig "webSkipBackUrlList", comma-separated), read when asked.
 */
public final class WebUrlConfig {

    private static final WebUrlConfig INSTANCE = new WebUrlConfig();

    public static WebUrlConfig getInstance() {
        return INSTANCE;
    }

    private WebUrlConfig() {
    }

    public ArrayList<String> getSkipBackUrlList() {
        ArrayList<String> list = new ArrayList<>();
        String value = WnsConfigService.INSTANCE.getString("SwitchConfig", "webSkipBackUrlList", "");
        if (TextUtils.isEmpty(value)) {
            return list;
        }
        for (String url : value.split(",")) {
            if (!url.trim().isEmpty()) {
                list.add(url.trim());
            }
        }
        return list;
    }
}
