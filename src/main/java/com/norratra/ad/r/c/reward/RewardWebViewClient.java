package com.norratra.ad.r.c.reward;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The reward page's own web view client: what the page's TGWebViewListener does for GDT's
 * container, for the page's system web view (its url loading and main-frame error).
 */
public class RewardWebViewClient extends WebViewClient {
    private final RewardWebViewPage page;

    public RewardWebViewClient(RewardWebViewPage page) {
        this.page = page;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return page.handleUrlLoading(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        page.onWebViewError();
    }
}
