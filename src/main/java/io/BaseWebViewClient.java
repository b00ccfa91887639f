package io;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import webplugin.BrowserContext;

/** The system web view's client over a plugin engine, which takes the page's jsbridge calls. */
public class BaseWebViewClient extends WebViewClient {

    protected final BrowserContext browserContext;

    public BaseWebViewClient(BrowserContext browserContext) {
        this.browserContext = browserContext;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (browserContext != null && browserContext.handleRequest(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
