// Stand-in for the unified download SDK's callback runner hook
// (com.tencent.libunifydownload.IDownloadCallbackRunner): runs the SDK's listener calls.
package com.tencent.libunifydownload;

public interface IDownloadCallbackRunner {
    void run(Runnable task);
}
