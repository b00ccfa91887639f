/*
 * Receives string messages posted from page JavaScript and parses each as a JSON object with
 * action and data fields. It hands the pair to the owning web view's bridge lifecycle handler.
 * Empty messages are dropped silently; messages that are not valid JSON are dropped after an error
 * log.
 */
package app.webview.bridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.component.utils.LogUtil;
import com.lordaren.modular.component.webview.ui.BaseKaraWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class JsMessageBridge {
    public BaseKaraWebView webView;

    public JsMessageBridge(BaseKaraWebView webView) {
        this.webView = webView;
    }

    /**
     * The JavascriptInterface annotation exposes this method to page scripts, and WebView calls
     * such methods on a background thread rather than the UI thread.
     */
    @JavascriptInterface
    public void postMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(message);
            // optString returns an empty string for a missing key, so the handler can receive an
            // empty action or empty data.
            String action = jsonObject.optString("action");
            String data = jsonObject.optString("data");
            LogUtil.g("KaraWebView", "action:" + action + ", data:" + data);

            webView.jsBridgeLifecycle.handleWebViewRequest(action, data);
        } catch (JSONException e) {
            LogUtil.b("KaraWebView", "parse json error, " + e.toString());
        }
    }
}
