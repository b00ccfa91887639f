// Stand-in for the Midas payment SDK (com.tencent.midas.api): written from this project's callers;
// not the vendor's code. There is no payment service here: no page payment is ever taken over
// (the hooks answer -1, "not handled"), so nothing is paid.
package com.tencent.midas.api;

import android.app.Activity;

public class APMidasPayAPI {

    public static int h5PayHookX5(Activity activity, com.tencent.smtt.sdk.WebView webView, String url,
            String cookie, com.tencent.smtt.export.external.interfaces.JsResult result) {
        return -1;
    }

    public static int h5PayHook(Activity activity, android.webkit.WebView webView, String url,
            String cookie, android.webkit.JsResult result) {
        return -1;
    }

    public static void h5PayInitX5(Activity activity, com.tencent.smtt.sdk.WebView webView) {
    }

    public static void h5PayInit(Activity activity, android.webkit.WebView webView) {
    }
}
