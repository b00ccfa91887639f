/*
 * Gathers the download, event-dispatch, chrome and JS-bridge callback interfaces into one type, so
 * a single object can receive every call a web view makes back to its host. Each method here
 * carries @Override and adds nothing new; the redeclarations only spell out the combined contract
 * in one place.
 */
package com.lordaren.lib_elbetix_webview.engine.webview;

import android.graphics.Bitmap;

import webcore.ChromeCallback;
import webcore.DownloadCallback;
import webcore.EventDispatcher2;
import webcore.JsBridgeCallback2;
import webcore.WebViewInstance;

public interface IWebToMainCmd extends DownloadCallback, EventDispatcher2, ChromeCallback, JsBridgeCallback2 {
    @Override
    void aiSeeFeedback(String data);

    @Override
    boolean checkExternalSchema(String url);

    @Override
    boolean checkTourist(String url);

    @Override
    void dispatchJsCall(String url);

    @Override
    void dispatchOtherCall(String url);

    @Override
    boolean fromFullJsBridge(String url);

    @Override
    int fromJsBridge(String url, String message, String defaultValue);

    @Override
    boolean isAlive();

    @Override
    boolean onJsAlert(WebViewInstance webView, String url, String message, Object result);

    @Override
    void onPageFinished(WebViewInstance webView, String url);

    @Override
    void onPageStarted(WebViewInstance webView, String url, Bitmap favicon);

    @Override
    void onProgressChanged(int progress);

    @Override
    void onReceivedError(WebViewInstance webView, int errorCode, String description, String failingUrl);

    @Override
    void onReceivedTitle(WebViewInstance webView, String title);

    /**
     * File-chooser arguments are typed as Object, so an implementation must cast them to the
     * engine's own callback and parameter types. This overload and the next differ only by the
     * acceptType string.
     */
    @Override
    void openPicChooseDialog(Object filePathCallback, Object fileChooserParams);

    @Override
    void openPicChooseDialog(Object filePathCallback, Object fileChooserParams, String acceptType);

    @Override
    void recordVideo(Object filePathCallback, Object fileChooserParams);

    @Override
    void reportSchemeForH5(String scheme, String url);

    @Override
    void setUrl(String url);

    @Override
    boolean shouldOverrideUrlLoading(WebViewInstance webView, String url);

    @Override
    void startDownload(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);

    @Override
    void startExternalSchema(String url);
}
