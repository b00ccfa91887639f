// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt, "TBS"): written from this project's
// callers; not the vendor's code. There is no X5 core here; the platform WebView does the work.
package com.tencent.smtt.sdk;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;

/** Told about a page's progress, title, dialogs and file choosers; WebView calls it. */
public class WebChromeClient {

    /** What a page's file input asks for. */
    public abstract static class FileChooserParams {

        /** The MIME types the input accepts, for example "image/*"; may be empty. */
        public abstract String[] getAcceptTypes();
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /** True when the client handled the message. */
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    /** True when the client shows the alert itself and answers result; false shows none. */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    /** True when the client will call back with the chosen files; false cancels the input. */
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
            FileChooserParams params) {
        return false;
    }

    /** The file chooser form of older cores; the platform does not call it. */
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
    }

    /** Left unanswered by default, so the page gets no location. */
    public void onGeolocationPermissionsShowPrompt(String origin,
            GeolocationPermissionsCallback callback) {
    }
}
