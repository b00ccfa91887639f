package webcore;

import android.content.Context;

import com.tencent.webview.common.pool.WebViewInstanceReport;

import webplugin.BrowserContext;

/**
 * A web view the app's web core hands out: the system one or the X5 one. WebViewProxy and the
 * page clients reach the view through this type and cast it to the engine's own class where they
 * need that engine's API.
 */
public interface WebViewInstance {

    void loadUrl(String url);

    /** Runs a script in the page; the result is not returned. */
    void evaluateScript(String script);

    String getUrl();

    boolean canGoBack();

    void goBackOrForward(int steps);

    void stopLoading();

    void removeJavascriptInterface(String name);

    void onResume();

    void onPause();

    void destroy();

    /** Takes the view out of its parent, so that it can be reused or dropped. */
    void detach();

    /** The plugin engine that answers the page's jsbridge calls. */
    void setPluginEngine(BrowserContext pluginEngine);

    /** False once the view is destroyed: a pool does not hand it out any more. */
    boolean isAvailable();

    /** Points a view built on another context (a pooled one) at the caller's context. */
    void attachContext(Context context);

    void setWebViewInstanceReport(WebViewInstanceReport report);

    WebViewInstanceReport getWebViewInstanceReport();
}
