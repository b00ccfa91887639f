// Stand-in for the outside UI report SDK (com.tencent.qqlive.module.videoreport): written from
// this project's callers; not the vendor's code.
package com.tencent.qqlive.module.videoreport.inject.webview.jsinject;

/**
 * Told about web page loads so it could inject its reporting script. This stand-in injects
 * nothing. The web view is taken as Object because callers pass both android.webkit.WebView and
 * the X5 com.tencent.smtt.sdk.WebView.
 */
public final class JsInjector {

    private static final JsInjector INSTANCE = new JsInjector();

    private JsInjector() {
    }

    public static JsInjector getInstance() {
        return INSTANCE;
    }

    public void onPageStarted(Object webView) {
    }

    public void onProgressChanged(Object webView, int newProgress) {
    }
}
