package cn.zenrevik.service;

/**
 * A download's listener in the download service: start, progress and end of a task, by task id
 * (the local form of {@code remote.downloader.AIDLDownloadDelegate}).
 */
public interface DownloadDelegate {
    /** Where a download's data comes from. */
    enum DataSrc {
        NET, CACHE
    }

    /** How a download ended. */
    enum ErrorCode {
        SUCCESS, FAILED
    }

    void DownloadDelegate_Start(int taskId, String url, String file, int timeout, int maxGoroutines, int retryTime, DataSrc dataSrc);

    void DownloadDelegate_Progress(int taskId, int contentLength, int completeLength, float percent);

    void DownloadDelegate_Finish(int taskId, ErrorCode errorCode, String file);
}
