package webcore;

/** What a page's chrome client reports to its host: alerts, progress and title. */
public interface ChromeCallback {

    /** True when the host handled the alert (and answered result). */
    boolean onJsAlert(WebViewInstance webView, String url, String message, Object result);

    void onProgressChanged(int progress);

    void onReceivedTitle(WebViewInstance webView, String title);
}
