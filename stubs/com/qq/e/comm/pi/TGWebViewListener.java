// Stand-in for the GDT (Tencent ad network) Tangram SDK: com.qq.e.comm.pi.TGWebViewListener, the
// listener of a TGWebView's page. Written from this project's callers; no GDT web view runs here.
package com.qq.e.comm.pi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;

public interface TGWebViewListener {
    void onPageStarted(String url, Bitmap favicon);

    void onPageFinished(String url);

    void onLoadSuccess(String url);

    void onProgressChanged(int newProgress);

    void onReceivedTitle(String title);

    void onReceivedError(int errorCode, String msg, String url);

    void onReceivedHttpError(int errorCode, String reason);

    void onOverrideUrlLoading(String url);

    void onLoadError(String url, int errorCode, String msg);

    void onThirdAppLaunched();

    boolean onShowFileChooser(ValueCallback<Uri[]> valueCallback, Intent intent);

    void openFileChooser(ValueCallback<Uri> uploadFile, Intent intent);
}
