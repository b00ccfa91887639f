package com.norratra.ad.download2;

/**
 * 下载任务监听器
 */
public interface DownloadListener2 {

    // 第一次连接成功
    default void onConnected(long totalBytes, boolean isRangeSupport, boolean isPartialDownload) {}

    // 开始连接
    default void onConnecting() {}

    // 开始
    default void onStarted() {}

    // 下载进度 downloadedBytes:直到目前为止下载的总大小，totalBytes：目标文件总字节大小, percent: 百分比
    default void onProgress(long downloadedBytes, long totalBytes, int percent) {}

    // 下载进度, 百分比由两者算出 (总大小未知时为0)
    default void onProgress(long downloadedBytes, long totalBytes) {
        onProgress(downloadedBytes, totalBytes, totalBytes > 0 ? (int) (downloadedBytes * 100 / totalBytes) : 0);
    }

    /**
     * 下载至某阶段(percent)完成回调
     * @param taskId 任务标识
     * @param percent 进度百分比
     * @param downloadBytes 本次下载的文件大小
     */
    void onPartialDownloadCompleted(long taskId, int percent, long downloadBytes);

    // 下载失败
    void onFailed(com.norratra.ad.download.DownloadError error);

    // 已暂停
    default void onPaused() {}

    // 已取消
    void onCanceled();

    // 下载完成
    void onCompleted();
}
