/*
 * Acts as the bridge's host page. Events and callbacks go back into the page as a javascript: call
 * to window.kgbridge.execEventCallback, and host requests such as finish, window settings, slip
 * blocking, back press and current URL are forwarded to the owning BaseKaraWebView. sendEvent and
 * callback(String, String) post their script to the main handler, while callback(JSONObject) loads
 * it on the calling thread. onBridgeInit subscribes the web view's bridge lifecycle, adds each
 * listener from mAllowPutAuthorizeUrl, then tells the optional global listener that the web view
 * is ready. Default action handling, the platform value and the extend-model hook are delegated to
 * HostPageDefaults.
 */
package app.webview.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.component.utils.LogUtil;
import com.lordaren.modular.component.webview.ui.BaseKaraWebView;

import webcore.WebViewInstance;

import org.json.JSONException;
import org.json.JSONObject;

import app.webbridge2.ActivityLifecycleListener;
import app.webbridge2.BridgeRequest;
import app.webbridge2.HostPage;
import app.webbridge2.HostPageDefaults;

import app.ui2.BridgeDelegate;
import app.ui2.ViewResIds;
import app.ui2.WebViewListenerHolder;

import app.util.HandlerProvider;

/*
 * 承担 JS 通信功能.
 * */
public class WebViewBridgeImpl implements HostPage {

    public final String tag = "LibWebBridgeImpl";

    public BaseKaraWebView webView;
    public ViewGroup container;

    public WebViewBridgeImpl(BaseKaraWebView webView, ViewGroup container) {
        this.webView = webView;
        this.container = container;
    }

    private static String jsStringLiteral(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    /* 回调方法：eventName为回调js的名字,data为数据 */
    private void fireJsEvent(String eventName, String data) {
        // Does nothing when the proxy or its web view is absent.
        WebViewInstance webViewInstance = webView.webViewProxy == null ? null : webView.webViewProxy.getWebView();
        if (webViewInstance != null) {
            // data is inserted as raw JavaScript, so it must already be a valid expression such as
            // JSON. Only % is escaped, to %25, so loadUrl decodes it back to %, and String.valueOf
            // turns null data into the token null.
            String url = "javascript:window.kgbridge && window.kgbridge.execEventCallback(" + jsStringLiteral(eventName) + "," + String.valueOf(data).replace("%", "%25") + ")";
            webViewInstance.loadUrl(url);
        }
    }

    /**
     * Same call as fireJsEvent, but run through evaluateScript instead of loading a javascript:
     * URL, so data is not %-escaped.
     */
    private void evaluateJsEvent(String eventName, String data) {
        WebViewInstance webViewInstance = webView.webViewProxy == null ? null : webView.webViewProxy.getWebView();
        if (webViewInstance != null) {
            // String concatenation turns null data into the JavaScript token null here as well.
            String url = "javascript:window.kgbridge && window.kgbridge.execEventCallback(" + jsStringLiteral(eventName) + "," + data + ")";
            webViewInstance.evaluateScript(url);
        }
    }

    @Override
    public boolean sendEvent(final String eventName, final String data) {
        LogUtil.g(tag, "[webbridge](" + this + ") > sendEvent: " + eventName + ",msg:" + data);
        // Posted to the main handler because WebView calls must run on the UI thread; the method
        // returns true at once, before the script has run.
        HandlerProvider.getMainHandler().post(() -> {
            evaluateJsEvent(eventName, data);
        });
        return true;
    }

    @Override
    public void callback(final String eventName, final String data) {
        LogUtil.g(tag, "[webbridge] callBack: " + eventName + ",msg:" + data);
        HandlerProvider.getMainHandler().post(() -> {
            fireJsEvent(eventName, data);
        });
    }

    @Override
    public void attachKeyboardFragment(Fragment fragment) {
        try {
            // Adds the fragment to the keyboard holder without a back stack entry, so pressing
            // back does not pop it. A commit failure, such as after state saving, is logged and
            // ignored.
            webView.createTransaction()
                    .disallowAddToBackStack()
                    .add(ViewResIds.webview_fragment_keyboard_holder, fragment)
                    .commit();
        } catch (Exception e) {
            LogUtil.b(tag, "attachKeyboardFragment e=" + e.toString());
        }
    }

    // 使用callback方式 时请使用此接口
    @Override
    public void callback(JSONObject data) {
        String eventName;
        // A missing callback key gives an empty name, and the method then returns before any
        // script is built.
        try {
            eventName = data.getString("callback");
        } catch (JSONException e) {
            LogUtil.c(tag, "callBack: trans to json err ", e);
            eventName = "";
        }
        if (TextUtils.isEmpty(eventName)) {
            LogUtil.b(tag, "callback is null,do nothing ");
            return;
        }
        WebViewInstance webViewInstance = webView.webViewProxy == null ? null : webView.webViewProxy.getWebView();
        if (webViewInstance != null) {
            // The whole object, including its callback field, becomes the data argument of the
            // JavaScript call.
            final String jsonObject = data.toString();
            LogUtil.g(tag, "callBack: " + eventName + ",msg:" + jsonObject);
            String url = "javascript:window.kgbridge && window.kgbridge.execEventCallback(" + jsStringLiteral(eventName) + "," + jsonObject.replace("%", "%25") + ")";
            // Unlike the two-argument callback, this loads on the calling thread, so callers must
            // already be on the UI thread.
            webViewInstance.loadUrl(url);
        }
    }

    @Override
    public Fragment getBaseFragment() {
        return webView;
    }

    @Override
    public View getKeyboardView() {
        return null;
    }

    @Override
    public Context getContext() {
        return webView.getContext();
    }

    @Override
    public void finish() {
        webView.finish();
    }

    @Override
    public boolean handleAction(BridgeRequest request) {
        return HostPageDefaults.handleAction(this, request);
    }

    @Override
    public String currentUrl() {
        return webView.getCurrentUrl();
    }

    @Override
    public void setWindow(String layout, String alpha, String navbarMode) {
        webView.setWindow(layout,alpha,navbarMode);
    }

    @Override
    public void setForbidSlip(boolean forbid) {
        webView.setSlipForbidden(forbid);
    }

    @Override
    public boolean dealOnBackPressedReal() {
        return webView.handleBackPressed();
    }

    @Override
    public int getPlatform() {
        return HostPageDefaults.getPlatform(this);
    }

    @Override
    public void onBridgeInit() {
        /**
         * 订阅JsBridge生命周期回调事件
         */
        BridgeDelegate.INSTANCE.onEvent(this.webView.jsBridgeLifecycle);
        // Runs after the lifecycle is subscribed, so each added proxy joins a lifecycle that is
        // already receiving events.
        for (ActivityLifecycleListener baseHost : webView.mAllowPutAuthorizeUrl) {
            this.webView.jsBridgeLifecycle.addBridgeProxy(baseHost);
        }
        /**
         * 通知外部拓展model initiated
         */
        if (WebViewListenerHolder.INSTANCE.getListener() != null) {
            WebViewListenerHolder.INSTANCE.getListener().onWebViewReady(webView, container);
        }
    }

    @Override
    public void onExtendModelAdd() {
        HostPageDefaults.onExtendModelAdd(this);
    }
}
