package cn.zenrevik.base.uilib;

import android.app.Activity;
import android.webkit.WebView;

/** A screen showing a web page that the page's script bridge ({@code KwJavaScriptInterface}) drives. */
public interface WebWindow {
    WebView getWebView_WebWindow();

    Activity getActivity_WebWindow();

    void setTitle_WebWindow(String title);

    void webCommand_WebWindow(String command);

    void onWebError_WebWindow();

    void showDialogEx(String first, String second);

    /** Whether the page reloads when the window comes back to the front. */
    void setResume_Reload(boolean reload);
}
