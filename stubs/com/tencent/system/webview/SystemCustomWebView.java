// Stand-in for the web view SDK's system-kernel view (com.tencent.system.webview): written from
// this project's callers; not the vendor's code. A platform android.webkit.WebView that the web
// core (webcore.WebViewInstance) can hand out and pool.
package com.tencent.system.webview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.webview.common.pool.WebViewInstanceReport;

import webcore.WebViewInstance;
import webplugin.BrowserContext;

public class SystemCustomWebView extends android.webkit.WebView implements WebViewInstance {

    private boolean destroyed;
    private BrowserContext pluginEngine;
    private WebViewInstanceReport report;

    public SystemCustomWebView(Context context) {
        super(context);
    }

    @Override
    public void evaluateScript(String script) {
        evaluateJavascript(script, null);
    }

    @Override
    public void detach() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    @Override
    public void setPluginEngine(BrowserContext pluginEngine) {
        this.pluginEngine = pluginEngine;
    }

    @Override
    public boolean isAvailable() {
        return !destroyed;
    }

    @Override
    public void attachContext(Context context) {
        if (getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) getContext()).setBaseContext(context);
        }
    }

    @Override
    public void setWebViewInstanceReport(WebViewInstanceReport report) {
        this.report = report;
    }

    @Override
    public WebViewInstanceReport getWebViewInstanceReport() {
        return report;
    }

    @Override
    public void destroy() {
        destroyed = true;
        pluginEngine = null;
        super.destroy();
    }
}
