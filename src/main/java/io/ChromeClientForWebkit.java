/*
 * Passes WebView chrome events (JavaScript alerts, load progress, page titles, console messages
 * and file-chooser requests) to a listener and a host, both held through weak references so this
 * client never keeps them alive. Each handler calls get() on those references every time and falls
 * back to a default when the target is gone: it cancels the alert, skips the notice or answers the
 * chooser with null. Callbacks pass the stored WebViewInstance, not the platform WebView argument
 * the framework supplies.
 */
package io;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.component.utils.LogUtil;

import webcore.ChromeCallback;
import webcore.DownloadCallback;
import webcore.WebViewInstance;
import webplugin.BrowserContext;

import java.lang.ref.WeakReference;

public class ChromeClientForWebkit extends BaseChromeClient {

    /**
     * Passed to listener callbacks in place of the WebView argument each handler receives.
     */
    public WebViewInstance webView;

    /**
     * Held weakly; a null get() makes handlers skip the notice or take their fallback path.
     */
    public WeakReference<ChromeCallback> chromeListenerRef;

    //回调到宿主
    public WeakReference<DownloadCallback> hostRef;

    public ChromeClientForWebkit(BrowserContext b, WeakReference<ChromeCallback> l, WebViewInstance webView, WeakReference<DownloadCallback> h) {
        super(b);
        this.chromeListenerRef = l;
        this.webView = webView;
        this.hostRef = h;
    }

    //警告弹窗
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        LogUtil.g("ChromeClientForWebkit", "onJsAlert, url: " + url + ", message: " + message);

        // The host must exist and report isAlive(); otherwise the alert is cancelled and true is
        // returned, so WebView shows no dialog and the page's alert() returns at once.
        DownloadCallback h = hostRef.get();
        if(h == null || !h.isAlive()) {
            LogUtil.g("ChromeClientForWebkit", "activity not available while onJsAlert");
            result.cancel();
            return true;
        }

        ChromeCallback c = chromeListenerRef.get();
        if (c != null) {
            // The listener's return value decides whether WebView shows its own dialog; under the
            // WebChromeClient contract, a true return leaves confirming or cancelling result to
            // the listener.
            boolean res = c.onJsAlert(webView, url, message, result);
            LogUtil.g("ChromeClientForWebkit", "call super onJsAlert, res: " + res);
            return res;
        } else {
            LogUtil.g("ChromeClientForWebkit", "activity not available while onJsAlert");
            result.cancel();
            return true;
        }
    }

    //加载网页进度
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        LogUtil.g("ChromeClientForWebkit", "onProgressChanged:" + newProgress);
        // Base-class handling runs before the listener is told of the new progress.
        super.onProgressChanged(view, newProgress);
        ChromeCallback c = chromeListenerRef.get();
        if (c != null) {
            c.onProgressChanged(newProgress);
        }
    }

    //获取网页标题
    @Override
    public void onReceivedTitle(WebView view, String title) {
        LogUtil.g("ChromeClientForWebkit", "onReceivedTitle title: " + title);
        super.onReceivedTitle(view, title);
        ChromeCallback c = chromeListenerRef.get();
        if (c != null) {
            c.onReceivedTitle(webView, title);
        }
    }

    //获取web控制台信息
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if(consoleMessage != null) {
            String message = consoleMessage.message();
            // Caps the logged text at 300 characters, e.g. a 1,000-character message keeps only
            // its first 300; the unchanged ConsoleMessage still goes to super.
            if(message.length() > 300) {
                message = message.substring(0, 300);
            }
            LogUtil.g("ChromeClientForWebkit", "onConsoleMessage, ConsoleMessage: " + message);
            return super.onConsoleMessage(consoleMessage);
        } else {
            LogUtil.g("ChromeClientForWebkit", "onConsoleMessage, ConsoleMessage is null");
            // False leaves a null message to WebView's default handling.
            return false;
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        LogUtil.g("ChromeClientForWebkit", "openFileChooser >= 5.0");
        DownloadCallback h = hostRef.get();
        if(h != null) {
            String[] accepts = fileChooserParams.getAcceptTypes();
            if(accepts.length > 0 && accepts[0].equalsIgnoreCase("video/*")) {
                h.openPicChooseDialog(null, filePathCallback, "video/*");
                return true;
            }

            if(accepts.length > 0 && accepts[0].contains("video")) {
                h.recordVideo(null, filePathCallback);
            } else {
                h.openPicChooseDialog(null, filePathCallback, accepts.length > 0 ? accepts[0] : null);
            }
        } else {
            // The callback must still be answered when there is no host; null tells WebView the
            // chooser was dismissed, so later chooser requests can still open.
            filePathCallback.onReceiveValue(null);
        }
        // True in every branch: this client claims the request, and the callback is completed
        // either here or by the host.
        return true;
    }
}
