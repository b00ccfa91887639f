/*
 * Creates one SystemCustomWebView through the shared WebViewFactory when constructed and returns
 * that same instance on every getWebView call, as the WebViewProvider interface requires.
 */
package io;

import android.content.Context;

import com.tencent.system.webview.SystemCustomWebView;

import webcore.WebViewInstance;
import webcore.WebViewProvider;
import syswebview.WebViewFactory;

public class WebViewHolder implements WebViewProvider {
    public SystemCustomWebView webView;

    public WebViewHolder(Context context) {
        this.webView = WebViewFactory.instance.createWebView(context);
    }

    @Override
    public WebViewInstance getWebView() {
        return this.webView;
    }
}
