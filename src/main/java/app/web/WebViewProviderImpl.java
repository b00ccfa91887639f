/*
 * Creates one CustomWebView through the shared WebViewFactory at construction and returns that
 * same instance on every getWebView call.
 */
package app.web;

import android.content.Context;

import com.tencent.x5.webview.CustomWebView;

import x5webview.WebViewFactory;
import webcore.WebViewInstance;
import webcore.WebViewProvider;

public class WebViewProviderImpl implements WebViewProvider {
    public CustomWebView webView;

    public WebViewProviderImpl(Context context) { this.webView = WebViewFactory.instance.createWebView(context); }

    @Override
    public WebViewInstance getWebView() { return this.webView; }
}
