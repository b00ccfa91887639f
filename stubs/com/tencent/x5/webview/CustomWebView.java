// Stand-in for the web view SDK's X5-kernel view (com.tencent.x5.webview): written from this
// project's callers; not the vendor's code. An X5 WebView (itself a stand-in over the platform
// web view) that the web core (webcore.WebViewInstance) can hand out and pool.
package com.tencent.x5.webview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.smtt.sdk.WebView;
import com.tencent.webview.common.pool.WebViewInstanceReport;

import webcore.WebViewInstance;
import webplugin.BrowserContext;

/**
 * An X5 web view that the web core can hand out and pool: detach removes it from its parent,
 * attachContext changes the base context only when its context is a MutableContextWrapper, and
 * after destroy isAvailable gives false.
 */
public class CustomWebView extends WebView implements WebViewInstance {

    private boolean destroyed;
    private BrowserContext pluginEngine;
    private WebViewInstanceReport report;

    public CustomWebView(Context context) {
        super(context);
    }

    @Override
    public void evaluateScript(String script) {
        evaluateJavascript(script, null);
    }

    @Override
    public void goBackOrForward(int steps) {
        View view = getView();
        if (view instanceof android.webkit.WebView) {
            ((android.webkit.WebView) view).goBackOrForward(steps);
        }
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
