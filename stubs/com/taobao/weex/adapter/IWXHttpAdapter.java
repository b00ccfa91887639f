// Stand-in for the Weex SDK's IWXHttpAdapter (com.taobao.weex, not served by Maven Central):
// written from this project's callers; not the SDK's code.
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

/** How a host app fetches what a Weex page asks for (its bundle, a module's request). */
public interface IWXHttpAdapter {
    void sendRequest(WXRequest request, OnHttpListener listener);

    /** Told of one request: its start, the length read so far, and its response. */
    interface OnHttpListener {
        void onHttpStart();

        void onHttpResponseProgress(int loadedLength);

        void onHttpFinish(WXResponse response);
    }
}
