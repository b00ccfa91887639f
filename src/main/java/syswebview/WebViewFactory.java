/*
 * Hands out system-kernel web views from one static pool. createWebView passes the caller's
 * context to the pool. The pool's overrides read the host's pool settings each time they are
 * called, name the instances and build new views on request.
 */
package syswebview;

import android.content.Context;
import android.content.MutableContextWrapper;

import com.lordaren.lib_elbetix_webview.engine.webview.env.WebViewApi;
import com.lordaren.lib_elbetix_webview.pool.data.WebViewPoolInitData;
import com.tencent.system.webview.SystemCustomWebView;

import webview.WebViewInstancePool;

/**
 * Makes the system-kernel web views, through a pool that the host's pool settings
 * (WebViewApi.getWebViewPoolInitData) switch on and size.
 */
public final class WebViewFactory {

    public static final WebViewFactory instance = new WebViewFactory();

    public static final WebViewInstancePool<SystemCustomWebView> pool = new WebViewInstancePool<SystemCustomWebView>() {
        @Override
        public boolean isWebViewForbidden() {
            return WebViewApi.INSTANCE.getWebViewPoolInitData().isEnableSystemWebView();
        }

        @Override
        public int getPoolSize() {
            // Re-read from the host's settings on every call rather than fixed when the class
            // loads.
            return WebViewApi.INSTANCE.getWebViewPoolInitData().getSysWebViewInstancePoolSize();
        }

        @Override
        public String getInstanceName() {
            return "SystemWebView";
        }

        @Override
        public SystemCustomWebView createInstance(MutableContextWrapper context) {
            // The view is built on a MutableContextWrapper, whose base context can later be
            // replaced through setBaseContext.
            return new SystemCustomWebView(context);
        }
    };

    private WebViewFactory() {
    }

    public SystemCustomWebView createWebView(Context context) {
        // Delegates to the shared static pool, whose instances come from createInstance.
        return pool.obtain(context);
    }
}
