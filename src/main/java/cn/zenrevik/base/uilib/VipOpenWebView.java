/*
 * A KwWebView set up for a page that talks back to the app: JavaScript on, zoom and app cache off,
 * a fixed initial scale and long presses swallowed. Pages reach the app through a registered
 * bridge whose noticeAndroid call is forwarded to the WebActionListener. The app reaches the page
 * by loading javascript: URLs built from a function name and an optional string. Its client loads
 * every navigated URL in this same view and cancels any load that hits an SSL error.
 */
package cn.zenrevik.base.uilib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;

import cn.zenrevik.tingshuweb.web.KwWebView;

import com.tencent.qqlive.module.videoreport.inject.webview.jsinject.JsInjector;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.utils.URLEncodedUtils;

public class VipOpenWebView extends KwWebView {
    private static final int initialScale = 100;
    private WebActionListener webActionListener;

    public VipOpenWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public VipOpenWebView(Context context) {
        super(context);
        initWebView();
    }

    private void disableLongClick() {
        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no default long-click handling
                // follows.
                return true;
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        setWebChromeClient(new VipWebChromeClient());
        setWebViewClient(new VipWebViewClient());
        WebSettings webSettings = getSettings();
        webSettings.setAppCacheEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        setInitialScale(initialScale);
        disableLongClick();
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Page scripts call noticeAndroid(message, action) on this bridge object under the name
        // given here.
        addJavascriptInterface(new KwJavaScriptInterface(), "KuwoInterface");
    }

    public final void callJavascript(String javaScriptFunction) {
        callJavascriptWithData(javaScriptFunction, null);
    }

    public final void callJavascriptWithData(String javaScriptFunction,
            String data) {
        if (!TextUtils.isEmpty(data)) {
            // Single quotes become &#39; and backslashes and line breaks are escaped because data
            // goes inside a single-quoted JS string literal. Null data calls the function with no
            // argument.
            data = data.replace("\\", "\\\\").replace("'", "&#39;")
                    .replace("\n", "\\n").replace("\r", "\\r");

        }

        // Example: ("f", "a'b") gives "javascript:f('a&#39;b')"; an empty string skips escaping
        // but is not null, so it gives "javascript:f('')".
        String newUrl = "javascript:" + javaScriptFunction
                + (data == null ? "()" : "('" + data + "')");
        loadUrl(newUrl);
    }

    public final void goBackIfPossible() {
        if (canGoBack()) {
            goBack();
        }
    }

    final class KwJavaScriptInterface {
        @JavascriptInterface
        public void noticeAndroid(final String message, final String action) {
            // Expects setWebActionListener to have run before the page uses the bridge, because
            // the field is used without a null check.
            webActionListener.onNotice(message, action);
        }
    }

    public final void setWebActionListener(WebActionListener webActionListener) {
        this.webActionListener = webActionListener;
    }

    private class VipWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Forwards progress to the reporting injector before the default handling, and asks
            // for focus on every progress update.
            JsInjector.getInstance().onProgressChanged(view, newProgress);
            super.onProgressChanged(view, newProgress);
            view.requestFocus();
        }
    }

    public class VipWebViewClient extends com.tencent.smtt.sdk.WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            boolean fail = false;
            // Only on API level 16 is the URL parsed first; an IllegalArgumentException from the
            // query parse skips the default page-finished handling, while a malformed URI is only
            // logged.
            if(Build.VERSION.SDK_INT == 16) {
                try {
                    URI uri = new URI(url);
                    URLEncodedUtils.parse(uri, (String) null);
                } catch (IllegalArgumentException e) {
                    fail = true;
                } catch (URISyntaxException e2) {
                    e2.printStackTrace();
                    fail = false;
                }
            }
            if(!fail) {
                super.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * Does nothing and does not call the superclass.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded in this same view; returning true tells the WebView the
            // URL was handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                SslError error) {
            // Any certificate error stops the load instead of letting it proceed.
            handler.cancel();
        }
    }
}
