package webcore;

/**
 * The web view's host: downloads, file choosers, the app's own link schemes and the checks the
 * page clients make before they load a URL.
 */
public interface DownloadCallback {

    void startDownload(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);

    /** False once the host page is gone: dialogs of the page are then cancelled. */
    boolean isAlive();

    void openPicChooseDialog(Object filePathCallback, Object fileChooserParams);

    void openPicChooseDialog(Object filePathCallback, Object fileChooserParams, String acceptType);

    void recordVideo(Object filePathCallback, Object fileChooserParams);

    void reportSchemeForH5(String scheme, String url);

    /** True when a guest may not open url (the host then shows its login). */
    boolean checkTourist(String url);

    void setUrl(String url);

    void dispatchJsCall(String url);

    void dispatchOtherCall(String url);

    boolean checkExternalSchema(String url);

    void startExternalSchema(String url);

    void aiSeeFeedback(String data);
}
