package com.norratra.ad.download2;

/**
 * 下载任务监听器
 */
public interface DownloadListener2 {

    // 第一次连接成功
    void onConnected(long taskId, boolean isRangeSupport, boolean isChunkedTransfer);

    // 开始
    void onStart();

    // 下载进度 downloadedBytes:直到目前为止下载的总大小，totalBytes：目标文件总字节大小
    void onProgress(long downloadedBytes, long totalBytes);

    /**
     * 下载至某阶段(percent)完成回调
     * @param taskId 任务标识
     * @param percent 进度百分比
     * @param downloadBytes 本次下载的文件大小
     */
    void onPartialDownloadCompleted(long taskId, int percent, long downloadBytes);
}
