package framework.core.mod.url;

import android.net.Uri;

import cn.zenrevik.base.config.UrlConfig;

/** The addresses that the offline weex bundle is fetched from. */
public final class DownloadPresenter {

    private DownloadPresenter() {
    }

    /**
     * The pack description for the built-in bundle's version and app name and the scripts' version
     * that the app holds: a JSON of the newest scripts' version and the patch's address.
     */
    public static String buildConfigUrl(String bundleVersion, String appName, String jsVersion) {
        return UrlConfig.Key.WX_PACK_URL.getValue() + bundleVersion + "?app=" + Uri.encode(appName)
                + "&jsver=" + Uri.encode(jsVersion);
    }
}
