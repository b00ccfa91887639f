/*
 * Static web view helpers. rewriteToFastest sends three known hosts through an edge host when the
 * proxy switch is on, optionally tagging the URL with a tde id. isLandscapeUrl reads the _wv query
 * parameter as a feature bitmask. startWebView uses that check to choose between the horizontal
 * route and the normal web view route.
 */
package app.ui2;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.component.utils.LogUtil;

import java.net.MalformedURLException;
import java.net.URL;

import app.wns.agent.BaseWnsSwitchEnvironmentAgent;
import router.Router;

public class KaraWebViewHelper {

    public static boolean fastestEnabled;

    /**
     * check and rewrite url when fastest enabled
     */
    public static String rewriteToFastest(WebView webview, String url) {
        // The url comes back unchanged when it is empty, when the proxy switch is off, when it
        // cannot be parsed, or when its host is none of the three.
        if (!TextUtils.isEmpty(url) && BaseWnsSwitchEnvironmentAgent.isWebViewProxyEnabled()) {
            try {
                URL urlObj = new URL(url);
                String host = urlObj.getHost();
                boolean queryFlag = false;
                // Hosts are matched exactly, so render and api subdomains reach their own
                // branches. The replacement then runs over the whole url string, not only the
                // host.
                if (host.equals("songs.example")) {
                    url = url.replace("songs.example", "edge.songs.example");
                    queryFlag = true;
                } else if (host.equals("render.songs.example")) {
                    url = url.replace("render.songs.example", "edge.songs.example/_tde_/render_songs_example/_tde_");
                    queryFlag = true;
                } else if (host.equals("api.songs.example")) {
                    url = url.replace("api.songs.example", "edge.songs.example/_tde_/api_songs_example/_tde_");
                    queryFlag = true;
                }
                if (queryFlag) {
                    String tdeId = BaseWnsSwitchEnvironmentAgent.getWebViewProxyTdeId();
                    if (!TextUtils.isEmpty(tdeId)) {
                        String fragPart = "";
                        int fragPos = url.indexOf("#");
                        if (fragPos > -1) {
                            fragPart = url.substring(fragPos);
                            url = url.substring(0, fragPos);
                        }
                        if (url.contains("?")) {
                            url += "&_tde_id=" + tdeId;
                        } else {
                            url += "?_tde_id=" + tdeId;
                        }
                        url += fragPart;
                    }
                    // Rewritten pages load without cache on the given web view; with a null web
                    // view only the url changes.
                    if (webview != null) {
                        WebSettings settings = webview.getSettings();
                        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * 判断是否 _wv=2048 的 wns 页面
     *
     * @param url 页面url
     */
    public static boolean isLandscapeUrl(String url) {
        boolean isLandspace = false;
        Uri mUri = Uri.parse(url);
        String wv = mUri.getQueryParameter("_wv");
        long _wv;
        // A missing _wv yields null, which parseLong rejects, so absent and non-numeric values
        // both fall to -1.
        try {
            _wv = Long.parseLong(wv);
        } catch (Exception e) {
            LogUtil.g("KaraWebViewHelper", "handleUrlAction, exception occurred while parse string to long.");
            _wv = -1;
        }
        long mWebViewFeature = 0;
        // -1 maps to 1024, which lacks the 2048 bit, so such pages are not landscape. _wv=2048 or
        // 3072 gives landscape; _wv=1024 does not.
        if (_wv == -1) {
            mWebViewFeature = 1024;
        } else {
            mWebViewFeature = _wv;
        }
        if ((mWebViewFeature & 2048) > 0) {
            LogUtil.g("KaraWebViewHelper", "WebViewContainerActivity set LANDSCAPE_ORIENTATION");
            isLandspace = true;
        }
        return isLandspace;
    }

    /**
     * @param url 页面url
     */
    public static void startWebView(String url) {
        // A null or empty url is logged and nothing is opened.
        if (TextUtils.isEmpty(url)) {
            LogUtil.b("KaraWebViewHelper", "[startWebView] url = null !");
            return;
        }
        // Landscape pages use the horizontal route. Both routes pass the same url, the fragment the
        // container shows, the x5 flag and the elapsedRealtime click time.
        if (KaraWebViewHelper.isLandscapeUrl(url)) {
            Router.getInstance()
                    .build("/webview/openHorizontalPage")
                    .withString("JUMP_BUNDLE_TAG_URL", url)
                    .withString("target_fragment", "/webview/openHorizontalFragmentPage")
                    .withBoolean("tag_use_x5", true)
                    .withLong("web_view_opt_click_time", SystemClock.elapsedRealtime())
                    .navigation();
            return;
        }
        Router.getInstance()
                .build("/webview/openPage")
                .withString("JUMP_BUNDLE_TAG_URL", url)
                .withString("target_fragment", "/webview/openFragmentPage")
                .withBoolean("tag_use_x5", true)
                .withLong("web_view_opt_click_time", SystemClock.elapsedRealtime())
                .navigation();
    }
}
