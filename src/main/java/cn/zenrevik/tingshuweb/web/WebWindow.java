package cn.zenrevik.tingshuweb.web;

import android.app.Activity;

import cn.zenrevik.ui.web.WebCallback;

import com.tencent.smtt.sdk.WebView;

/**
 * A Ts screen showing a web page in the X5 web view, that the page's script bridge
 * ({@code TsJavaScriptInterface}) drives.
 */
public interface WebWindow extends WebCallback {
    WebView getWebView_WebWindow();

    Activity getActivity_WebWindow();

    void setTitle_WebWindow(String title);

    void setTitleColor_WebWindow(String color);

    void webCommand_WebWindow(String command);

    void onWebError_WebWindow();

    void showDialogEx(String first, String second);

    /** Whether the page reloads when the window comes back to the front. */
    void setResume_Reload(boolean reload);
}
