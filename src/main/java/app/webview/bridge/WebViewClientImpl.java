/*
 * Receives web view client events for a BaseKaraWebView and updates its load state. Every URL
 * navigation and every page start clears the load-failure flag. A page start also records
 * timestamps for load reporting and clears any close-confirmation through the bridge.
 * Page-finished and error events are forwarded to the web view, and no URL loading is intercepted.
 */
package app.webview.bridge;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;

import com.tencent.component.utils.LogUtil;
import com.lordaren.modular.component.webview.ui.BaseKaraWebView;

import webcore.WebViewInstance;
import webcore.EventDispatcher2;

/*
 * 承接WebViewClient的处理；
 * */
public class WebViewClientImpl implements EventDispatcher2 {

    public final String tag = "LibWebBridgeImpl";

    public BaseKaraWebView webView;

    public WebViewClientImpl(BaseKaraWebView webView) {
        this.webView = webView;
    }

    /**
     * 关闭确认
     */
    public final void clearCloseConfirm() {
        LogUtil.g(tag, "#web tryClearCloseComfirm");
        // Skipped when the bridge lifecycle is not yet set, so early page starts do not fail.
        if (webView.jsBridgeLifecycle == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The clear request is sent as an action in a Bundle through the lifecycle's bundle
        // handler rather than as a JS call.
        bundle.putString("action", "clearCloseWebviewComfirm");
        webView.jsBridgeLifecycle.handleWebViewBundle(bundle);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebViewInstance view, String url) {
        webView.mIsLoadFail = false;
        // Returning false lets the web view load every URL itself; only the failure flag is reset.
        return false;
    }

    @Override
    public void onPageStarted(WebViewInstance view, String url, Bitmap favicon) {
        LogUtil.g(tag, "onPageStarted, url: " + url);
        webView.mIsLoadFail = false;
        // Both stamps use elapsedRealtime, which is monotonic and unaffected by clock changes. The
        // logged cost is the gap since mLoadUrlTime; a load at 1000 ms and a start at 1350 ms logs
        // cost=350.
        webView.mLoadReport.setWebViewOnPageStartTime(SystemClock.elapsedRealtime());

        webView.mPageStartTime = SystemClock.elapsedRealtime();
        LogUtil.g(tag, "#web#loadTime onPageStarted, cost=" + (webView.mPageStartTime - webView.mLoadUrlTime) + " ,url: " + url);

        // Runs on every page start, so a close confirmation set by an earlier page does not carry
        // over to the new one.
        clearCloseConfirm();
    }

    @Override
    public void onPageFinished(WebViewInstance view, String url) {
        webView.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebViewInstance view, int errorCode, String description, String failingUrl) {
        LogUtil.g(tag, "[onReceivedError] errorCode:" + errorCode + ", description: " + description + ", failingUrl: " + failingUrl);
        webView.onReceivedError(errorCode, description, failingUrl);
    }
}
