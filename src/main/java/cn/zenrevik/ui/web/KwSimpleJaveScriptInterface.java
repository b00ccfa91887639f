/*
 * Bridges a page's JavaScript and the app in both directions: native code calls page functions
 * through callJSMethod, and the page calls the @JavascriptInterface methods to close, navigate or
 * retitle the host. A subclass is bound either to a bare WebView or to a KwSimpleWebFragment, and
 * the fragment supplies the view later through setWebView. The callbacks from the page wrap their
 * work in an ObserverManager.Task handed to post, and read the fragment and webView fields only
 * when that task runs.
 */
package cn.zenrevik.ui.web;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.core.message.observer.ObserverManager;

import java.util.Map;

import org.json.JSONObject;

public abstract class KwSimpleJaveScriptInterface {

    protected String interfaceName;
    protected KwSimpleWebFragment fragment;
    protected WebView webView;

    /**
     * With this constructor fragment stays null, so onJSFinish and onJSSetTitle do nothing and
     * onJSLoadUrl loads straight into this view.
     */
    public KwSimpleJaveScriptInterface(WebView webView, String interfaceName) {
        this.webView = webView;
        this.interfaceName = interfaceName;
    }

    /**
     * webView stays null until setWebView is called, which KwSimpleWebFragment does in addJS or
     * onCreateView; until then callJSMethod builds its script and drops it.
     */
    public KwSimpleJaveScriptInterface(KwSimpleWebFragment fragment, String interfaceName) {
        this.fragment = fragment;
        this.interfaceName = interfaceName;
    }

    public final String getInterfaceName() {
        return this.interfaceName;
    }

    public final KwSimpleWebFragment getFragment() {
        return this.fragment;
    }

    public final WebView getWebView() {
        return this.webView;
    }

    @JavascriptInterface
    public final void callJSMethod(String methodName, Map<String, String> paramsMap) {
        if (TextUtils.isEmpty(methodName)) {
            return;
        }
        // Example: method "cb" with {"a":"x'y"} becomes javascript:cb('{"a":"x\'y"}'), and a null
        // or empty map gives javascript:cb().
        StringBuilder methodBuilder = new StringBuilder();
        methodBuilder.append("javascript:");
        methodBuilder.append(methodName);
        if (paramsMap == null || paramsMap.size() == 0) {
            methodBuilder.append("()");
        } else {
            JSONObject json = new JSONObject(paramsMap);
            // escape so the JSON stays inside the single-quoted JS string literal
            String escaped = json.toString().replace("\\", "\\\\").replace("'", "\\'");
            methodBuilder.append("('").append(escaped).append("')");
        }

        if (webView != null) {
            webView.loadUrl(methodBuilder.toString());
        }
    }

    protected void setWebView(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public final void onJSFinish() {
        ObserverManager.getInstance().post(new ObserverManager.Task() {
            @Override
            public void call() {
                if (fragment != null) {
                    fragment.finish();
                }
            }
        });
    }

    @JavascriptInterface
    public final void onJSLoadUrl(final String url) {
        ObserverManager.getInstance().post(new ObserverManager.Task() {
            @Override
            public void call() {
                if (fragment != null) {
                    fragment.loadUrl(url);
                } else if (webView != null) {
                    webView.loadUrl(url);
                }
            }
        });
    }

    @JavascriptInterface
    public final void onJSSetTitle(final String title) {
        ObserverManager.getInstance().post(new ObserverManager.Task() {
            @Override
            public void call() {
                if (fragment != null) {
                    fragment.setTitle(title);
                }
            }
        });
    }

}
