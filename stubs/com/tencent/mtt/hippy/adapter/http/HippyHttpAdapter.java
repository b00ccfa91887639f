// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.adapter.http;

/** Sends a page's http requests. */
public interface HippyHttpAdapter {
    void sendRequest(HippyHttpRequest request, HttpTaskCallback callback);

    void destroyIfNeed();

    interface HttpTaskCallback {
        void onTaskSuccess(HippyHttpRequest request, HippyHttpResponse response) throws Exception;

        void onTaskFailed(HippyHttpRequest request, Throwable error);
    }
}
