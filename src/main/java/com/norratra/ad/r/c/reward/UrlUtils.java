package com.norratra.ad.r.c.reward;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The reward page's chrome client (the page's second client beside RewardWebViewClient): the
 * system web view's load progress, as the page's TGWebViewListener hands on GDT's.
 */
public class UrlUtils extends WebChromeClient {
    private final RewardWebViewPage page;

    public UrlUtils(RewardWebViewPage page) {
        this.page = page;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        page.onProgressUpdate(newProgress);
    }
}
