package io;

import android.content.Context;

import com.tencent.system.webview.SystemCustomWebView;

import eq.WebViewInstance;
import eq.WebViewProvider;
import jo.WebViewFactory;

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
