package webplugin;

import android.content.Context;

import webcore.JsBridgeCallback2;
import webcore.WebViewInstance;

/** Makes the runtime a plugin engine (BrowserContext) works on. */
public final class WebViewFactory {

    private WebViewFactory() {
    }

    public static PluginRuntime create(WebViewInstance webView, Context context, JsBridgeCallback2 host) {
        return new PluginRuntime(webView, context, host);
    }
}
