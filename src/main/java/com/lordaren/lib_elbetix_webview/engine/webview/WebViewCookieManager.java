package com.lordaren.lib_elbetix_webview.engine.webview;

import android.text.TextUtils;
import android.webkit.WebView;

import app.common.util.WebLogger;

import com.tencent.webview.common.KaraWebviewException;
import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData;

import webcore.AppContextProvider;
import webcore.WebViewInstance;

import java.util.HashMap;
import java.util.Map;

class WebViewCookieManager {
    private static final String TAG = "WebViewCookieManager";

    @SuppressWarnings("deprecation")
    private void setCookieForWebkit(WebCookieData webCookieData, android.webkit.CookieManager instance, android.webkit.CookieSyncManager syncManager) {
        String url = webCookieData.getHost();
        int posHttpsAndHttp = url.indexOf("/") + 2;
        String domain;
        // An empty host, or one that ends at or before that position, falls back to the fixed
        // domain.
        if (!url.isEmpty() && url.length() > posHttpsAndHttp) {
            domain = url.substring(posHttpsAndHttp);
        } else {
            domain = "web.example";
        }

        for (Map.Entry<String, String> entry : webCookieData.getCookieMap().entrySet()) {

            // The first write carries a 1970 expiry, which under standard cookie rules removes any
            // stored cookie with that name and domain; the second write then sets the cookie again
            // with no expiry.
            String cookie1 = entry.getKey() + "=" + entry.getValue() + "; Domain=" + domain + "; expires=Wed, 30 Aug 1970 00:00:00 GMT";
            String cookie2 = entry.getKey() + "=" + entry.getValue() + "; Domain=" + domain + ";";

            instance.setCookie(webCookieData.getHost(), cookie1);
            instance.setCookie(webCookieData.getHost(), cookie2);
        }

        // The cookieVersion marker goes in after all entries, and sync then persists the store
        // through the older sync manager.
        instance.setCookie(webCookieData.getHost(), "cookieVersion=1; Domain=" + domain + ";");
        syncManager.sync();
    }

    private void setCookieForX5(WebCookieData webCookieData, com.tencent.smtt.sdk.CookieManager instance, com.tencent.smtt.sdk.CookieSyncManager syncManager) {
        String url = webCookieData.getHost();
        int posHttpsAndHttp = url.indexOf("/") + 2;
        String domain;
        if (!url.isEmpty() && url.length() > posHttpsAndHttp) {
            domain = url.substring(posHttpsAndHttp);
        } else {
            domain = "web.example";
        }

        for (Map.Entry<String, String> entry : webCookieData.getCookieMap().entrySet()) {

            // The control entries url and needClearCookie are dropped here, while every other
            // entry, tdeId included, becomes a cookie.
            if ("url".equals(entry.getKey()) || "needClearCookie".equals(entry.getKey())) {
                continue;
            }

            String cookie1 = entry.getKey() + "=" + entry.getValue() + "; Domain=" + domain + "; expires=Wed, 30 Aug 1970 00:00:00 GMT";
            String cookie2 = entry.getKey() + "=" + entry.getValue() + "; Domain=" + domain + ";";

            instance.setCookie(webCookieData.getHost(), cookie1);
            instance.setCookie(webCookieData.getHost(), cookie2);
        }

        instance.setCookie(webCookieData.getHost(), "cookieVersion=1; Domain=" + domain + ";");
        syncManager.sync();
    }

    private void setWebCookie(WebViewInstance iWebView, WebCookieData cookieData) {
        String url = "";
        String udid = "";
        String tdeId = "";
        boolean needClearCookie = false;
        HashMap<String, String> cookiesMap = cookieData.getCookieMap();
        // A missing key leaves needClearCookie false, and any value other than "true" (in any
        // case) also parses to false.
        String cookieTag = cookiesMap.get("needClearCookie");
        if (null != cookieTag) {
            needClearCookie = Boolean.parseBoolean(cookieTag);
        }
        udid = cookiesMap.get("udid");
        url = cookiesMap.get("url");
        tdeId = cookiesMap.get("tdeId");

        WebLogger.info(TAG, "setCookie");

        WebLogger.info(TAG, "setCookie: udid=" + udid);
        WebLogger.debug(TAG, "setCookie: url" + url);

        // Without an http or https url entry the method returns having changed nothing, not even
        // clearing cookies.
        if (null != url && (url.startsWith("http://") || url.startsWith("https://"))) {
            if (iWebView instanceof WebView) {
                // The sync manager created here is the one whose sync setCookieForWebkit and this
                // method call later.
                android.webkit.CookieSyncManager webkitSyncManager = android.webkit.CookieSyncManager.createInstance(AppContextProvider.getContext());
                android.webkit.CookieManager webkitInstance = android.webkit.CookieManager.getInstance();
                if (null == webkitSyncManager || null == webkitInstance) {
                    return;
                }
                // Lets pages in this view send and receive third-party cookies.
                webkitInstance.setAcceptThirdPartyCookies(((WebView) iWebView), true);
                WebLogger.debug(TAG, "before host : " + "https://api.web.example" + ", cookie : " + webkitInstance.getCookie("https://api.web.example"));
                // 清空所有Cookie
                if (needClearCookie) {
                    WebLogger.info(TAG, "removeAllCookie");
                    // removeAllCookies runs asynchronously, and its callback only logs whether
                    // anything was removed. flush then writes the store out.
                    webkitInstance.removeAllCookies((Boolean bool) -> WebLogger.info(TAG, "removeAllCookie bool:" + bool));
                    webkitInstance.flush();
                }

                // Cookie acceptance is switched on before any cookie is written.
                webkitInstance.setAcceptCookie(true);

                try {
                    if (needClearCookie) {
                        WebLogger.info(TAG, "removeAllCookie");
                        webkitInstance.removeAllCookies((Boolean bool) -> WebLogger.info(TAG, "removeAllCookie bool:" + bool));
                        webkitInstance.flush();
                    }
                    setCookieForWebkit(cookieData, webkitInstance, webkitSyncManager);
                    if (tdeId != null && !TextUtils.isEmpty(tdeId)) {
                        // The tdeId entry also becomes a _tde_id cookie on the CDN host; this step
                        // is skipped when the entry is absent or empty.
                        webkitInstance.setCookie("https://cdn.web.example", "_tde_id=" + tdeId + "; Domain=cdn.web.example");
                    }

                    //调用同步方法将cookie落地
                    webkitSyncManager.sync();
                } catch (Exception e) {
                    // Any exception from clearing or writing is logged without its stack trace and
                    // not rethrown, so the caller sees no failure.
                    WebLogger.error(TAG, "sync cookie fail");
                }

            } else if (iWebView instanceof com.tencent.smtt.sdk.WebView) {
                // The X5 branch repeats the webkit steps with the SDK's own cookie classes. Here
                // removeAllCookie takes no callback and is not followed by flush.
                com.tencent.smtt.sdk.CookieSyncManager x5SyncManager = com.tencent.smtt.sdk.CookieSyncManager.createInstance(AppContextProvider.getContext());
                com.tencent.smtt.sdk.CookieManager x5Instance = com.tencent.smtt.sdk.CookieManager.getInstance();
                if (null == x5SyncManager || null == x5Instance) {
                    return;
                }
                x5Instance.setAcceptThirdPartyCookies(((com.tencent.smtt.sdk.WebView) iWebView), true);

                // 清空所有Cookie
                if (needClearCookie) {
                    WebLogger.info(TAG, "removeAllCookie");
                    x5Instance.removeAllCookie();
                }

                x5Instance.setAcceptCookie(true);

                try {
                    if (needClearCookie) {
                        WebLogger.info(TAG, "removeAllCookie");
                        x5Instance.removeAllCookie();
                    }
                    setCookieForX5(cookieData, x5Instance, x5SyncManager);
                    if (tdeId != null && !TextUtils.isEmpty(tdeId)) {
                        x5Instance.setCookie("https://cdn.web.example", "_tde_id=" + tdeId + "; Domain=cdn.web.example");
                    }

                    //调用同步方法将cookie落地
                    x5SyncManager.sync();
                } catch (Exception e) {
                    WebLogger.error(TAG, "sync cookie fail");
                }
                WebLogger.debug(TAG, "last [LAST] host : " + "https://web.example" + ", cookie : " + x5Instance.getCookie("https://web.example"));

            } else {
                // A view of neither engine type raises KaraWebviewException to the caller.
                throw new KaraWebviewException("not webkit or smtt webview?, iWebView: " + iWebView);
            }
        }
    }

    /**
     * A null view is logged and ignored. A non-null view goes on to setWebCookie, which can throw
     * KaraWebviewException for an unrecognised view type.
     */
    public void setCookie(WebViewInstance iWebView, WebCookieData cookieData) {
        if (null == iWebView) {
            WebLogger.error(TAG, "setCookie: iWebView is null.");
            return;
        }

        setWebCookie(iWebView, cookieData);
    }
}
