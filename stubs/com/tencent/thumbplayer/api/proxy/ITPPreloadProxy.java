// Stand-in for ThumbPlayer's (com.tencent.thumbplayer, Tencent's video player and download proxy, outside SDK)
// preload manager.
package com.tencent.thumbplayer.api.proxy;

public interface ITPPreloadProxy {
    interface IPreloadListener {
        /** The older form, without the extra info (the ad SDK's VideoDataPreloadManager takes this one). */
        default void onPrepareDownloadProgressUpdate(int playableDurationMS, int downloadSpeedKBs, long currentDownloadSizeByte, long totalFileSizeByte) {}

        default void onPrepareDownloadProgressUpdate(int playableDurationMS, int downloadSpeedKBs, long currentDownloadSizeByte, long totalFileSizeByte, String extraInfo) {
            onPrepareDownloadProgressUpdate(playableDurationMS, downloadSpeedKBs, currentDownloadSizeByte, totalFileSizeByte);
        }

        void onPrepareError();

        void onPrepareSuccess();
    }

    void setPreloadListener(IPreloadListener listener);

    boolean isAvailable();

    int startPreload(String fileId, TPDownloadParamData param);
}
