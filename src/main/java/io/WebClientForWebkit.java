/*
 * Forwards page start, finish and error events to a weakly held EventDispatcher2 and decides, URL
 * by URL, whether WebView loads a navigation itself or the host handles it.
 * shouldOverrideUrlLoading tests the URL in a fixed order: jsbridge URLs and a missing host go to
 * the base class, non-http schemes are reported, some schemes are first offered to the dispatcher,
 * http(s) links go through host and hit-test checks, and the remaining schemes are routed to host
 * methods. SSL errors abort the load, and losing the renderer destroys the stored view.
 */
package io;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.tencent.component.utils.LogUtil;

import webcore.DownloadCallback;
import webcore.EventDispatcher2;
import webcore.WebViewInstance;
import webplugin.BrowserContext;

import java.lang.ref.WeakReference;

public class WebClientForWebkit extends BaseWebViewClient {

    public long loadId;

    //回调到宿主
    public WeakReference<DownloadCallback> hostRef;

    //WebView
    public WebViewInstance webView;

    /**
     * Held weakly; each event is dropped silently once get() returns null.
     */
    public WeakReference<EventDispatcher2> clientListenerRef;

    public WebClientForWebkit(BrowserContext b, WeakReference<EventDispatcher2> l, WebViewInstance webView, long loadId, WeakReference<DownloadCallback> h) {
        super(b);
        this.clientListenerRef = l;
        this.webView = webView;
        this.loadId = loadId;
        this.hostRef = h;
    }

    //网页加载完成
    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtil.g("WebviewClientForWebkit", "onPageFinished, url: " + url);
        super.onPageFinished(view, url);
        EventDispatcher2 c = clientListenerRef.get();
        if(c != null) {
            c.onPageFinished(webView, url);
        }
    }

    //网页开始加载
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtil.g("WebviewClientForWebkit", "onPageStarted, url: "+ url);
        super.onPageStarted(view, url, favicon);
        EventDispatcher2 c = clientListenerRef.get();
        if(c != null) {
            c.onPageStarted(webView, url, favicon);
        }
    }

    //网页加载失败
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtil.g("WebviewClientForWebkit", "onReceivedError,  failingUrl: " + failingUrl + ", description: " + description + ", errorCode: " + errorCode);
        // The base class handles the error before the dispatcher is notified.
        super.onReceivedError(view, errorCode, description, failingUrl);
        EventDispatcher2 c = clientListenerRef.get();
        if(c != null) {
            c.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        LogUtil.g("WebviewClientForWebkit", "onReceivedHttpError");
        try {
            // Prefers the request URL and falls back to the view's current URL; any exception is
            // caught so the super call below always runs.
            if (request != null && request.getUrl() != null) {
                LogUtil.g("WebviewClientForWebkit", "onReceivedHttpError, url: " + request.getUrl().toString());
            } else if(view != null) {
                LogUtil.g("WebviewClientForWebkit", "onReceivedHttpError, webView.getUrl(): " + view.getUrl());
            }
        } catch (Exception e) {
            LogUtil.h("WebviewClientForWebkit", "onReceivedHttpError", e);
        }

        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogUtil.g("WebviewClientForWebkit", "onReceivedSslError");
        // Every certificate error aborts the load; super is not called, so nothing else handles
        // it.
        handler.cancel();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // didCrash() false means the system killed the renderer, not that it crashed; both
        // branches tear down the view in the same way.
        if (!detail.didCrash()) {
            // 渲染进程被系统回收（例如内存不足）
            LogUtil.b("MY_APP_TAG", "System killed the WebView rendering process to reclaim memory. Recreating...");

            // Returning true tells the framework the app has handled the loss, so the app process
            // is not killed; a WebView whose renderer is gone can't be used again, hence destroy()
            // and nulling the field so later callbacks here skip it.
            if(webView != null) {
                ((ViewGroup)webView).removeAllViews();
                webView.destroy();
                webView = null;
            }

            return true;
        } else {
            // 真正的崩溃
            LogUtil.b("MY_APP_TAG", "The WebView rendering process crashed!");

            if(webView != null) {
                ((ViewGroup)webView).removeAllViews();
                webView.destroy();
                webView = null;
            }

            return true; // 应用将不会崩溃
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.g("WebviewClientForWebkit", "shouldOverrideUrlLoading url: " + url);

        // Checked before the host lookup, so jsbridge URLs reach the base class even when the host
        // is gone.
        if (!TextUtils.isEmpty(url) && url.startsWith("jsbridge")) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        DownloadCallback h = hostRef.get();
        if (h == null) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        //上报H5跳转的非http协议
        if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
            String scheme = "";
            int pos = url.indexOf("://");
            if (pos > 0) {
                pos += 3;
                if (pos <= url.length()) {
                    scheme = url.substring(0, pos);
                }
            }
            h.reportSchemeForH5(scheme, url);
        }

        // These three schemes are offered to the dispatcher first; only a true return stops here,
        // otherwise they fall through to the external-scheme check near the end.
        if ((url != null && url.startsWith("mqqapi://")) || url.startsWith("weixin://") || url.startsWith("sms://")) {
            EventDispatcher2 c = clientListenerRef.get();
            if (c != null) {
                boolean isLoad = c.shouldOverrideUrlLoading(webView, url);
                LogUtil.g("WebviewClientForWebkit", "shouldOverrideUrlLoading: isLoad" + isLoad);
                if (isLoad) {
                    return true;
                }
            }
        }

        // For http(s), a true checkTourist blocks the load; otherwise a null or UNKNOWN_TYPE hit
        // test lets WebView load the URL itself, while a known hit type, such as a tapped link,
        // hands the URL to setUrl and blocks WebView's own load.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            boolean ret = h.checkTourist(url);
            if (ret) {
                return true;
            } else if (webView != null) {
                WebView.HitTestResult hitTestResult = ((WebView) webView).getHitTestResult();
                if (hitTestResult == null || hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                    return false;
                } else {
                    h.setUrl(url);
                    return true;
                }
            } else {
                return false;
            }
        }

        if (url.startsWith("qmkege://") || url.startsWith("tmetown://")) {
            // Takes the query after the first '?', e.g. "...?a=1" gives "a=1"; a URL with no '?'
            // or an empty query is not dispatched and falls through to super.
            String param = url.indexOf("?") < 0 ? "" : url.substring(url.indexOf("?") + 1);
            if (param.length() != 0) {
                h.dispatchJsCall(param);
                return true;
            }
        } else if (url.startsWith("kgminiprogram://") || url.startsWith("qqminiprogram://") || url.startsWith("tmedc://")) {
            h.dispatchOtherCall(url);
            return true;
        } else if (url.startsWith("download://")) {
            h.startExternalSchema(url.replace("download://", "http://"));
            return true;
        } else if (url.startsWith("aisee://feedback/info")) {
            h.aiSeeFeedback(url);
            return true;
        } else {
            // Any other scheme is opened externally only when checkExternalSchema approves it.
            if (h.checkExternalSchema(url)) {
                h.startExternalSchema(url);
                return true;
            }
        }

        // Reached by jsbridge-free URLs that no branch claimed, such as unapproved schemes or
        // query-less URLs of the first scheme pair.
        return super.shouldOverrideUrlLoading(view, url);
    }


}
