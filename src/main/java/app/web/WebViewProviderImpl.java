package app.web;

import android.content.Context;

import com.tencent.x5.webview.CustomWebView;

import webfactory.WebViewFactory;
import webapi.WebViewInstance;
import webapi.WebViewProvider;

public class WebViewProviderImpl implements WebViewProvider {
    public CustomWebView webView;

    public WebViewProviderImpl(Context context) { this.webView = WebViewFactory.instance.createWebView(context); }

    @Override
    public WebViewInstance getWebView() { return this.webView; }
}
