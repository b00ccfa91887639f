/*
 * Handles X5 page-load callbacks: start, finish and error events are logged, passed to super, then
 * relayed to a weakly held EventDispatcher2 with the stored WebViewInstance. URL loading is routed
 * by scheme, with most non-web schemes handed to the DownloadCallback and web URLs either claimed
 * by the host or left to the engine. Certificate errors abort the load, and loss of the render
 * process destroys the stored instance and clears the field, after which dispatchers receive null
 * and web navigations are left to the engine.
 */
package app.web;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.component.utils.LogUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import webcore.DownloadCallback;
import webcore.EventDispatcher2;
import webcore.WebViewInstance;
import webplugin.BrowserContext;

import java.lang.ref.WeakReference;

public class WebViewClientForX5 extends BaseWebViewClient {
    public WeakReference<EventDispatcher2> clientCallbackRef;
    public WebViewInstance webView;
    public long sessionId;
    /**
     * Weak reference; a collected host makes shouldOverrideUrlLoading fall back to super for every
     * URL.
     */
    public WeakReference<DownloadCallback> hostRef;

    public WebViewClientForX5(BrowserContext browserContext, WeakReference<EventDispatcher2> clientCallbackRef, WebViewInstance webView, long sessionId, WeakReference<DownloadCallback> hostRef) {
        super(browserContext);
        this.clientCallbackRef = clientCallbackRef;
        this.webView = webView;
        this.sessionId = sessionId;
        this.hostRef = hostRef;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtil.info("WebViewClientForX5", "onPageFinished, url: " + url);
        super.onPageFinished(view, url);
        EventDispatcher2 eventDispatcher2 = this.clientCallbackRef.get();
        if (eventDispatcher2 != null)
            eventDispatcher2.onPageFinished(this.webView, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtil.info("WebViewClientForX5", "onPageStarted, url: " + url);
        super.onPageStarted(view, url, favicon);
        EventDispatcher2 eventDispatcher2 = this.clientCallbackRef.get();
        if (eventDispatcher2 != null)
            eventDispatcher2.onPageStarted(this.webView, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtil.info("WebViewClientForX5", "onReceivedError,  failingUrl: " + failingUrl + ", description: " + description + ", errorCode: " + errorCode);
        super.onReceivedError(view, errorCode, description, failingUrl);
        EventDispatcher2 eventDispatcher2 = this.clientCallbackRef.get();
        if (eventDispatcher2 != null)
            eventDispatcher2.onReceivedError(this.webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        LogUtil.info("WebViewClientForX5", "onReceivedHttpError");
        super.onReceivedHttpError(view, request, response);
        // Logs the request URL when available, else the view's current URL; any exception while
        // reading them is caught and logged so it never escapes the callback.
        try {
            if (request != null && request.getUrl() != null) {
                LogUtil.info("WebViewClientForX5", "onReceivedHttpError, webResourceRequest.getUrl(): " + request.getUrl().toString());
                return;
            }
            if (view != null) {
                LogUtil.info("WebViewClientForX5", "onReceivedHttpError, webView.getUrl(): " + view.getUrl());
                return;
            }
            return;
        } catch (Exception exception) {
            LogUtil.error("WebViewClientForX5", "onReceivedHttpError", exception);
            return;
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogUtil.info("WebViewClientForX5", "onReceivedSslError");
        // Cancelling aborts the load for any certificate error; super is not called and the
        // dispatcher is not told.
        handler.cancel();
    }

    @Override
    public boolean onRenderProcessGone(WebView view, WebViewClient.RenderProcessGoneDetail detail) {
        // A memory reclaim and a crash are handled the same way: child views are removed, the
        // instance destroyed and the field nulled. Returning true reports the loss as handled.
        if (!detail.didCrash()) {
            LogUtil.debug("MY_APP_TAG", "System killed the WebView rendering process to reclaim memory. Recreating...");
            if (this.webView != null) {
                ((ViewGroup) this.webView).removeAllViews();
                this.webView.destroy();
                this.webView = null;
            }
            return true;
        }
        LogUtil.debug("MY_APP_TAG", "The WebView rendering process crashed!");
        if (this.webView != null) {
            ((ViewGroup) this.webView).removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.info("WebViewClientForX5", "shouldOverrideUrlLoading url: " + url);
        // Bridge URLs skip all host routing below.
        if (!TextUtils.isEmpty(url) && url.startsWith("jsbridge"))
            return super.shouldOverrideUrlLoading(view, url);
        DownloadCallback downloadCallback = this.hostRef.get();
        if (downloadCallback == null)
            return super.shouldOverrideUrlLoading(view, url);
        // Any non-empty URL that is not http or https is reported with its scheme before routing,
        // including ones later handled elsewhere.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
            String scheme = "";
            int index = url.indexOf("://");
            if (index > 0 && index + 3 <= url.length())
                scheme = url.substring(0, index + 3);
            downloadCallback.reportSchemeForH5(scheme, url);
        }
        // These schemes are first offered to the dispatcher; only a true answer consumes the URL,
        // otherwise routing continues below.
        if (url != null && url.startsWith("mqqapi://") || url.startsWith("weixin://") || url.startsWith("sms://")) {
            EventDispatcher2 eventDispatcher2 = this.clientCallbackRef.get();
            if (eventDispatcher2 != null) {
                boolean isLoad = eventDispatcher2.shouldOverrideUrlLoading(this.webView, url);
                LogUtil.info("WebViewClientForX5", "shouldOverrideUrlLoading: isLoad" + isLoad);
                if (isLoad)
                    return true;
            }
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // A URL claimed by checkTourist is consumed before any hit test.
            if (downloadCallback.checkTourist(url))
                return true;
            // After the render process is lost the field is null, so web URLs load normally in the
            // engine.
            if (this.webView == null)
                return false;
            // Only navigations that hit a known page element are handed to the host
            WebView.HitTestResult hitTestResult = ((WebView) this.webView).getHitTestResult();
            if (hitTestResult != null && hitTestResult.getType() != 0) {
                downloadCallback.setUrl(url);
                return true;
            }
            return false;
        } else {
            if (url.startsWith("qmkege://") || url.startsWith("tmetown://")) {
                String query = url.indexOf("?") < 0 ? "" : url.substring(1 + url.indexOf("?"));
                if (query.length() == 0)
                    return super.shouldOverrideUrlLoading(view, url);
                downloadCallback.dispatchJsCall(query);
                return true;
            }
            if (url.startsWith("kgminiprogram://") || url.startsWith("qqminiprogram://") || url.startsWith("tmedc://")) {
                downloadCallback.dispatchOtherCall(url);
                return true;
            }
            if (url.startsWith("download://")) {
                downloadCallback.startExternalSchema(url.replace("download://", "http://"));
                return true;
            }
            if (url.startsWith("aisee://feedback/info")) {
                downloadCallback.aiSeeFeedback(url);
                return true;
            }
            // Remaining schemes reach startExternalSchema only if the host accepts them; others
            // fall to super.
            if (downloadCallback.checkExternalSchema(url)) {
                downloadCallback.startExternalSchema(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
