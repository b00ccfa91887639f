// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.adapter.http;

/** An http adapter that sends nothing until a subclass does; failing each request meanwhile. */
public class DefaultHttpAdapter implements HippyHttpAdapter {
    @Override
    public void sendRequest(HippyHttpRequest request, HttpTaskCallback callback) {
        if (callback != null) {
            callback.onTaskFailed(request, new UnsupportedOperationException("no http adapter"));
        }
    }

    @Override
    public void destroyIfNeed() {
    }
}
