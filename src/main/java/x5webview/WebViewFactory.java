/*
 * Hands out X5 web views from one process-wide pool. createWebView asks the pool for a view for
 * the caller's context. The pool gets its switch and size from the host's pool settings through
 * the methods overridden here, and builds new views with createInstance.
 */
package x5webview;

import android.content.Context;
import android.content.MutableContextWrapper;

import com.lordaren.lib_elbetix_webview.engine.webview.env.WebViewApi;
import com.lordaren.lib_elbetix_webview.pool.data.WebViewPoolInitData;
import com.tencent.x5.webview.CustomWebView;

import webview.WebViewInstancePool;

/**
 * Makes the X5-kernel web views, through a pool that the host's pool settings
 * (WebViewApi.getWebViewPoolInitData) switch on and size.
 */
public final class WebViewFactory {

    public static final WebViewFactory instance = new WebViewFactory();

    public static final WebViewInstancePool<CustomWebView> pool = new WebViewInstancePool<CustomWebView>() {
        @Override
        public boolean isWebViewForbidden() {
            return WebViewApi.INSTANCE.getWebViewPoolInitData().isEnableX5WebView();
        }

        @Override
        public int getPoolSize() {
            // The size is read from the settings on every call, so it follows the host's current
            // values.
            return WebViewApi.INSTANCE.getWebViewPoolInitData().getX5InstancePoolSize();
        }

        @Override
        public String getInstanceName() {
            return "X5WebView";
        }

        @Override
        public CustomWebView createInstance(MutableContextWrapper context) {
            // The view is built on a MutableContextWrapper, whose base context can be swapped when
            // a pooled view goes to another caller.
            return new CustomWebView(context);
        }
    };

    private WebViewFactory() {
    }

    public CustomWebView createWebView(Context context) {
        return pool.obtain(context);
    }
}
