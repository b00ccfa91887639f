package com.norratra.ad.download;

/**
 * The stages of one file download of the SDK, as its listener sees them: connecting, connected
 * (total size, range support, partial download), started, progress, a partial download done,
 * paused, canceled, completed or failed.
 */
public interface IDownloadListener {
    void onConnecting();

    void onConnected(long total, boolean isRangeSupport, boolean isPartialDownload);

    void onStarted();

    void onProgress(long finished, long total, int progress);

    void onPartialDownloadCompleted(long finished, int realPartPreDownloadStrategy, long totalSize);

    void onPaused();

    void onCanceled();

    void onCompleted();

    void onFailed(DownloadError error);
}
