package webplugin;

import android.content.Context;

import webcore.JsBridgeCallback2;
import webcore.WebViewInstance;

/**
 * What a plugin engine works on: the web view whose page calls the plugins, the context they run
 * in, and the host that takes the calls no plugin answers. Made by WebViewFactory.create.
 */
public final class PluginRuntime {

    public final WebViewInstance webView;
    public final Context context;
    public final JsBridgeCallback2 host;

    PluginRuntime(WebViewInstance webView, Context context, JsBridgeCallback2 host) {
        this.webView = webView;
        this.context = context;
        this.host = host;
    }
}
