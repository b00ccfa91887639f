package webcore;

import android.graphics.Bitmap;

/** What a page's web view client reports to its host: page loads, errors, links. */
public interface EventDispatcher2 {

    void onPageFinished(WebViewInstance webView, String url);

    void onPageStarted(WebViewInstance webView, String url, Bitmap favicon);

    void onReceivedError(WebViewInstance webView, int errorCode, String description, String failingUrl);

    /** True when the host takes the URL, so the web view does not load it. */
    boolean shouldOverrideUrlLoading(WebViewInstance webView, String url);
}
