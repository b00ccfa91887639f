/*
 * Handles chrome-client callbacks for a BaseKaraWebView. It swallows JavaScript alerts, passes
 * load progress straight to the web view, and sets the page title. When the page reports an empty
 * or null title, the app name string is used instead.
 */
package app.webview.bridge;

import android.text.TextUtils;

import com.lordaren.modular.component.webview.ui.BaseKaraWebView;

import webcore.WebViewInstance;

import webcore.ChromeCallback;

import app.core.AppContextHolder2;
import app.ui2.StringResIds;

/*
 * 承接WebViewChromeClient的处理；
 *      1.监测页面加载进度;
 *      2.设置页面标题;
 * */
public class WebChromeClientImpl implements ChromeCallback {

    public final String tag = "LibWebBridgeImpl";

    public BaseKaraWebView webView;

    public WebChromeClientImpl(BaseKaraWebView webView) {
        this.webView = webView;
    }


    @Override
    public boolean onJsAlert(WebViewInstance view, String url, String message, Object result) {
        // 禁用 alert 功能
        return true;
    }

    @Override
    public void onProgressChanged(int progress) {
        webView.onProgressChanged(progress);
    }

    @Override
    public void onReceivedTitle(WebViewInstance view, String title) {
        // TextUtils.isEmpty covers both a null title and an empty one.
        if (TextUtils.isEmpty(title)) {
            webView.setTitle2(AppContextHolder2.getContext().getString(StringResIds.app_name));
        } else {
            webView.setTitle2(title);
        }
    }
}
