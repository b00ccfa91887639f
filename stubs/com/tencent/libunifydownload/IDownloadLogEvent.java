// Stand-in for the unified download SDK's log hook (com.tencent.libunifydownload.IDownloadLogEvent).
package com.tencent.libunifydownload;

public interface IDownloadLogEvent {
    void traceLog(String msg);

    void debugLog(String msg);

    void infoLog(String msg);

    void warnLog(String msg);

    void errorLog(String msg);
}
