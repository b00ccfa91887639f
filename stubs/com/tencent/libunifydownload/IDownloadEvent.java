// Stand-in for the unified download SDK's task listener (com.tencent.libunifydownload.IDownloadEvent),
// written from this project's callers. Start, header, data and progress events have empty defaults.
package com.tencent.libunifydownload;

import java.util.Map;

public interface IDownloadEvent {
    default void onDownloadStart(long taskId, TaskInfo taskInfo) {
    }

    default void onHttpHeaderResp(long taskId, TaskInfo taskInfo, int errorCode, Map<String, String> headers) {
    }

    default void onStreamData(long taskId, TaskInfo taskInfo, byte[] data, long length, long pos) {
    }

    default void onDownloadProgress(long taskId, TaskInfo taskInfo, double percent) {
    }

    void onDownloadSuccess(long taskId, TaskInfo taskInfo);

    void onDownloadFail(long taskId, TaskInfo taskInfo, int errorCode);
}
