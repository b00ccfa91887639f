package webcore;

/** Holds the web view of one engine (system or X5). */
public interface WebViewProvider {

    WebViewInstance getWebView();
}
