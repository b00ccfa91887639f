package app.webview.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.component.utils.LogUtil;
import com.lordaren.modular.common.base.util.UrlUtils;
import com.lordaren.modular.component.webview.ui.BaseKaraWebView;

import webcore.DownloadCallback;

import org.json.JSONObject;

import report.WebViewReporter;

/*
 * 承担部分（回调）业务功能，如下载。
 * */
public class ProxyBusinessCallback implements DownloadCallback {

    public String mTag = "BusinessCallbackImpl";
    public BaseKaraWebView webView;

    public ProxyBusinessCallback(BaseKaraWebView webView) {
        this.webView = webView;
    }

    @Override
    public void recordVideo(final Object object, final Object object2) {
    }

    @Override
    public void openPicChooseDialog(Object callback, Object options) {
        webView.openPicChooseDialog(callback,options);
    }

    @Override
    public void openPicChooseDialog(Object callback, Object options, String commonParams) {
        // commonParams is not used, so both overloads open the same chooser.
        webView.openPicChooseDialog(callback,options);
    }

    @Override
    public void startDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // reportSchemeForH5 has an empty body in this class, so this call does nothing unless a
        // subclass overrides it.
        reportSchemeForH5("download://", url);
        String currentUrl = webView.webViewProxy.getWebView().getUrl();

        LogUtil.g(mTag, "mProxyBusinessCallback -> startDownload, url: " + url
                        + ", userAgent: " + userAgent + ", contentDisposition: "
                        + contentDisposition + ", mimetype: " + mimetype
                        + ", contentLength: " + contentLength + ", currentUrl: "
                        + currentUrl
        );

        // A download is refused when the web view has no current page URL, for example before any
        // page has loaded.
        if (TextUtils.isEmpty(currentUrl)) {
            LogUtil.b(mTag,"download refuse!");
            return;
        }
        // Failures from parsing or from startActivity, such as ActivityNotFoundException when no
        // app handles the URL, are caught and logged instead of thrown.
        try {
            Uri parse = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, parse);

            Activity activity = this.webView.getActivity();
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                LogUtil.g(mTag, "startDownload activity is null.");
            }
        } catch (Exception e) {
            LogUtil.g(mTag, "startDownload activity failed. e: " + e);
        }
    }

    @Override
    public boolean checkTourist(String url) {
        return false;
    }

    @Override
    public boolean checkExternalSchema(String url) {
        if (!url.startsWith("weband://")) {
            return false;
        }
        return true;
    }

    @Override
    public void reportSchemeForH5(String action, String url) {
    }

    @Override
    public void dispatchJsCall(String functionName) {
        webView.dispatchJsCall(functionName);
    }

    @Override
    public void dispatchOtherCall(String params) {
        webView.dispatchOtherCall(params);
    }


    @Override
    public void aiSeeFeedback(String desc) {
        // Passes 3,600,000 (60*60*1000) together with the id parsed from desc; the id is null when
        // desc contains no matching id field.
        WebViewReporter.report(60 * 60 * 1000, AiseeIdParser.parseAiseeId(desc));
    }

    @Override
    public void startExternalSchema(String url) {
        if (url.startsWith("weband://weband.qq.com/page/h5")
                || url.startsWith("weband://weband.qq.com/page/evvivo")
        ) {
            JSONObject params = new JSONObject();
            UrlUtils.safePut(params, "url", url);
            // The URL is wrapped as a JSON object with a single url key and routed through the web
            // view's bridge under the webview action.
            webView.handleJsBridgeCall("webview", params.toString());
        }
    }

    @Override
    public boolean isAlive() {
        return false;
    }

    @Override
    public void setUrl(String url) {
        webView.setUrl(url);
    }
}
