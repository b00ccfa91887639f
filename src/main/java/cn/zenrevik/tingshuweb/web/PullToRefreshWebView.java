/*
 * Puts a KwWebView inside a pull-to-refresh container: a pull reloads the current page, and the
 * refresh indicator closes when the page's load progress reaches 100. Each constructor runs the
 * base constructor and then installs the same refresh listener and chrome client, so
 * refreshableView must already exist when super returns. The two readiness checks tell the base
 * class when a pull may start, at the very top of the page or at its bottom edge.
 */
package cn.zenrevik.tingshuweb.web;

import android.content.Context;
import android.util.AttributeSet;

import cn.zenrevik.base.uilib.pulltorefresh.PullToRefreshBase;

import com.tencent.qqlive.module.videoreport.inject.webview.jsinject.JsInjector;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<KwWebView> {

    private final OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(int refreshMode) {
            // The refresh mode is ignored, so a pull from either end reloads the same page.
            refreshableView.reload();
        }
    };

    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Each progress step goes to the injector first, so it also sees the final 100 before
            // the refresh ends.
            JsInjector.getInstance().onProgressChanged(view, newProgress);
            // 100 is the last progress value, so the indicator closes once for each load that
            // completes.
            if (newProgress == 100) {
                onRefreshComplete();
            }
        }
    };

    public PullToRefreshWebView(Context context) {
        super(context);
        this.setOnRefreshListener(refreshListener);
        refreshableView.setWebChromeClient(chromeClient);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnRefreshListener(refreshListener);
        refreshableView.setWebChromeClient(chromeClient);
    }

    public PullToRefreshWebView(Context context, int mode) {
        super(context, mode);
        this.setOnRefreshListener(refreshListener);
        refreshableView.setWebChromeClient(chromeClient);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the start is allowed only while the page is scrolled to its very top.
        return refreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Content height is in unscaled page units, so it is multiplied by the zoom scale to
        // compare it with view pixels.
        float exactContentHeight = refreshableView.getContentHeight()
                * refreshableView.getScale();
        // The 5-pixel tolerance absorbs rounding: content 1000 at scale 2.0 gives 2000, and view
        // height 800 plus scroll 1198 gives 1998, a gap of 2, so a pull from the end is allowed.
        return Math.abs((refreshableView.getView().getHeight() + refreshableView.getView().getScrollY()) - exactContentHeight) < 5;
    }

    @Override
    protected KwWebView createRefreshableView(Context context, AttributeSet attrs) {
        KwWebView webView = new KwWebView(context, attrs);
        return webView;
    }

}
