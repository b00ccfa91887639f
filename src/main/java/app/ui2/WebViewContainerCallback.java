package app.ui2;

import android.view.ViewGroup;

import com.lordaren.modular.component.webview.ui.BaseKaraWebView;

import org.jetbrains.annotations.NotNull;

/**
 * Both arguments are non-null per the annotations.
 */
public interface WebViewContainerCallback {
    /**
     * WebView 创建完成回调
     *
     * @param webView   created WebView
     * @param container container of the WebView
     */
    void onWebViewReady(@NotNull BaseKaraWebView webView, @NotNull ViewGroup container);
}
