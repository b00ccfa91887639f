// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt, "TBS"): written from this project's
// callers; not the vendor's code. There is no X5 core here; the platform WebView does the work.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/** Told about a web view's page loads; WebView calls it from the platform's client. */
public class WebViewClient {

    /** Why a page's render process went away. */
    public abstract static class RenderProcessGoneDetail {

        /** True when it crashed, false when the system killed it to free memory. */
        public abstract boolean didCrash();
    }

    /** True when the client handles the URL itself, so the web view does not load it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedHttpError(WebView view, WebResourceRequest request,
            WebResourceResponse response) {
    }

    /** By default a page with an SSL error does not load. */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    /** True when the client dealt with it; false lets the app be killed. */
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        return false;
    }
}
