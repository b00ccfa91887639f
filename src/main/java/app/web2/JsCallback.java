package app.web2;

/**
 * js call back
 */
public interface JsCallback {
    /**
     * Both values arrive as plain strings; no format for either is fixed here.
     */
    void jsCallback(String status, String result);
}
