/*
 * Wraps the base web view so that each scroll change, after the superclass has handled it, is
 * passed on to at most one listener set through setScrollCallback. The constructors only forward
 * their arguments to the superclass, so the view can be built in code or inflated from layout
 * attributes.
 */
package cn.zenrevik.tingshuweb.web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qqlive.module.videoreport.inject.webview.dtwebview.DtX5WebView;

import java.util.Map;

public class KwWebView extends DtX5WebView {


    // 滚动监听器
    public interface ScrollListener {
        /**
         * Gets the new offsets first and the previous offsets second, in the order the view
         * reports them.
         */
        void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY);
    }

    /**
     * Only one listener is kept: setting another replaces it, and null turns forwarding off.
     */
    private ScrollListener scrollListener;

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
        // The superclass runs first, so the listener is told only after the view has processed the
        // scroll itself.
        super.onScrollChanged(scrollX, scrollY, oldX, oldY);
        // 回调传递
        if (scrollListener != null) {
            scrollListener.onScrollChanged(scrollX, scrollY, oldX, oldY);
        }
    }

    public void setScrollCallback(ScrollListener listener) {
        this.scrollListener = listener;
    }


    public KwWebView(Context context) {
        super(context);
    }

    public KwWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public KwWebView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public KwWebView(Context context, AttributeSet attributeSet, int defStyle,
                       boolean privateBrowsing) {
        super(context, attributeSet, defStyle, privateBrowsing);
    }

    public KwWebView(Context context, AttributeSet attributeSet, int defStyle, final Map<String, Object> params, boolean privateBrowsing) {
        super(context, attributeSet, defStyle, params, privateBrowsing);
    }

}
