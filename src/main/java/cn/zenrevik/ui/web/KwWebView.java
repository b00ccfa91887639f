/*
 * Extends DtX5WebView with all its constructors passed through unchanged, and adds a hook that
 * reports scroll offset changes to a single optional listener. onScrollChanged runs the base
 * handling first and then forwards the same four values to whatever callback setScrollCallback
 * last stored.
 */
package cn.zenrevik.ui.web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qqlive.module.videoreport.inject.webview.dtwebview.DtX5WebView;

import java.util.Map;

public class KwWebView extends DtX5WebView {
    public KwWebView(Context context) {
        super(context);
    }

    public KwWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KwWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KwWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    public KwWebView(Context context, AttributeSet attrs, int defStyleAttr, Map<String, Object> javaScriptInterfaces, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, javaScriptInterfaces, privateBrowsing);
    }

    public interface ScrollCallback {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }

    /**
     * Holds at most one listener; setScrollCallback replaces it, and null stops forwarding.
     */
    private ScrollCallback scrollCallback;

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // Base handling runs first, then the callback receives the new and old offsets unchanged.
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollCallback != null) {
            scrollCallback.onScrollChanged(x, y, oldX, oldY);
        }
    }

    public void setScrollCallback(ScrollCallback callback) {
        this.scrollCallback = callback;
    }
}
