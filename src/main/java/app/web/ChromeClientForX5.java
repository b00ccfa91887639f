/*
 * Adapts the X5 engine's chrome callbacks to host-side interfaces held through weak references,
 * logging each event. Titles and JavaScript alerts are passed to the ChromeCallback together with
 * the stored WebViewInstance rather than the engine's view argument. File-chooser requests are
 * routed by their accepted types to the DownloadCallback, which either records video or opens a
 * picture chooser. Each use fetches the referent afresh and handles a collected one by skipping
 * the call or cancelling the request.
 */
package app.web;

import android.net.Uri;

import com.tencent.component.utils.LogUtil;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import webcore.ChromeCallback;
import webcore.DownloadCallback;
import webcore.WebViewInstance;
import webplugin.BrowserContext;

import java.lang.ref.WeakReference;

public class ChromeClientForX5 extends BaseChromeClient {
    /**
     * Weakly held, so the callback can be collected while this client lives; each read null-checks
     * get().
     */
    public WeakReference<ChromeCallback> chromeCallbackRef;
    /**
     * Passed to callbacks in place of the engine's WebView argument.
     */
    public WebViewInstance webView;
    public WeakReference<DownloadCallback> hostRef;

    public ChromeClientForX5(BrowserContext browserContext, WeakReference<ChromeCallback> chromeCallbackRef, WebViewInstance webView, WeakReference<DownloadCallback> hostRef) {
        super(browserContext);
        this.chromeCallbackRef = chromeCallbackRef;
        this.webView = webView;
        this.hostRef = hostRef;
    }

    /**
     * Serves the older single-Uri chooser path; if the host has been collected, nothing is called
     * on the callback and the request is left unanswered.
     */
    public final void chooseFile(boolean isVideo, ValueCallback<Uri> callback) {
        DownloadCallback downloadCallback = this.hostRef.get();
        if (isVideo) {
            if (downloadCallback != null)
                downloadCallback.recordVideo(callback, null);
            return;
        }
        if (downloadCallback != null)
            downloadCallback.openPicChooseDialog(callback, null);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage != null) {
            String message = consoleMessage.message();
            // Messages longer than 300 characters are cut to their first 300 to bound the log
            // line; a 1000-character message logs only characters 0 to 299.
            LogUtil.info("ChromeClientForX5", "onConsoleMessage, ConsoleMessage: " + ((message != null && message.length() > 300) ? message.substring(0, 300) : message));
        } else {
            LogUtil.info("ChromeClientForX5", "onConsoleMessage, ConsoleMessage is null");
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        LogUtil.info("ChromeClientForX5", "onJsAlert, url: " + url + ", message: " + message);
        DownloadCallback downloadCallback = this.hostRef.get();
        // The alert is forwarded only when the host exists and reports itself alive and the
        // ChromeCallback is still reachable; its return value becomes ours.
        if (downloadCallback != null && downloadCallback.isAlive()) {
            ChromeCallback chromeCallback = this.chromeCallbackRef.get();
            if (chromeCallback != null) {
                boolean handled = chromeCallback.onJsAlert(this.webView, url, message, result);
                LogUtil.info("ChromeClientForX5", "call super onJsAlert, res: " + handled);
                return handled;
            }
        }
        LogUtil.info("ChromeClientForX5", "activity not available while onJsAlert");
        // Without a live host the alert is cancelled and true is returned, so the engine shows no
        // dialog of its own and the script is released.
        result.cancel();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        LogUtil.info("ChromeClientForX5", "onProgressChanged:" + progress);
        super.onProgressChanged(view, progress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        LogUtil.info("ChromeClientForX5", "onReceivedTitle title: " + title);
        super.onReceivedTitle(view, title);
        // Notified after super so base-class handling of the title runs first.
        ChromeCallback chromeCallback = this.chromeCallbackRef.get();
        if (chromeCallback != null)
            chromeCallback.onReceivedTitle(this.webView, title);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        LogUtil.info("ChromeClientForX5", "openFileChooser >= 5.0");
        // Only the first accept type is inspected; an empty array falls through to the picture
        // chooser.
        String[] acceptTypes = params.getAcceptTypes();
        DownloadCallback downloadCallback = this.hostRef.get();
        if (downloadCallback == null) {
            // Answering null ends the chooser request when no host can serve it, rather than
            // leaving the page waiting.
            callback.onReceiveValue(null);
            return true;
        }
        if (acceptTypes.length > 0 && acceptTypes[0].equalsIgnoreCase("video/*")) {
            downloadCallback.openPicChooseDialog(null, callback, "video/*");
            return true;
        }
        if (acceptTypes.length > 0 && acceptTypes[0].contains("video")) {
            downloadCallback.recordVideo(null, callback);
            return true;
        }
        downloadCallback.openPicChooseDialog(null, callback);
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        LogUtil.info("ChromeClientForX5", "openFileChooser >4.1.1");
        if (acceptType != null)
            LogUtil.info("ChromeClientForX5", acceptType);
        if (capture != null)
            LogUtil.info("ChromeClientForX5", capture);
        boolean isVideo = false;
        // A type such as "video/mp4" selects recording; null or any other type selects the picture
        // chooser.
        if (acceptType != null && acceptType.contains("video"))
            isVideo = true;
        chooseFile(isVideo, callback);
    }
}
