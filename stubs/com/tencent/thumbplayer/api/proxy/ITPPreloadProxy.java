// Stand-in for ThumbPlayer's (com.tencent.thumbplayer, Tencent's video player and download proxy, outside SDK)
// preload manager.
package com.tencent.thumbplayer.api.proxy;

public interface ITPPreloadProxy {
    interface IPreloadListener {
        void onPrepareDownloadProgressUpdate(int playableDurationMS, int downloadSpeedKBs, long currentDownloadSizeByte, long totalFileSizeByte, String extraInfo);

        void onPrepareError();

        void onPrepareSuccess();
    }

    void setPreloadListener(IPreloadListener listener);

    boolean isAvailable();

    int startPreload(String fileId, TPDownloadParamData param);
}
