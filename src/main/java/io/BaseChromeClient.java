package io;

import android.webkit.WebChromeClient;

import webplugin.BrowserContext;

/** The system web view's chrome client over a plugin engine. */
public class BaseChromeClient extends WebChromeClient {

    protected final BrowserContext browserContext;

    public BaseChromeClient(BrowserContext browserContext) {
        this.browserContext = browserContext;
    }
}
