package app.web;

import com.tencent.smtt.sdk.WebChromeClient;

import webplugin.BrowserContext;

/** The X5 web view's chrome client over a plugin engine. */
public class BaseChromeClient extends WebChromeClient {

    protected final BrowserContext browserContext;

    public BaseChromeClient(BrowserContext browserContext) {
        this.browserContext = browserContext;
    }
}
