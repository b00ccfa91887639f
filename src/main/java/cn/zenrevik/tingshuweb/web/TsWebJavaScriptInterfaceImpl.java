package cn.zenrevik.tingshuweb.web;

import app.core.ui.album.callback.DownloadChaptersCallback;

/**
 * The Ts web pages' bridge with the step that a chapters' download waits for: when the page's pay
 * succeeds, the download goes on.
 */
public class TsWebJavaScriptInterfaceImpl extends TsJavaScriptInterfaceEx {
    private DownloadChaptersCallback provingCallBack;

    public TsWebJavaScriptInterfaceImpl(WebWindow webWindow, DownloadChaptersCallback callback) {
        super(webWindow);
        provingCallBack = callback;
    }

    public void setProvingCallBack(DownloadChaptersCallback callback) {
        provingCallBack = callback;
    }

    @Override
    public void onNotifySuccess() {
        if (provingCallBack != null) {
            provingCallBack.onSuccess();
        }
    }
}
