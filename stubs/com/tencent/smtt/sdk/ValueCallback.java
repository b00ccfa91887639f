// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt, "TBS"): written from this project's
// callers; not the vendor's code. There is no X5 core here; the platform WebView does the work.
package com.tencent.smtt.sdk;

/** A result callback; it is also a platform ValueCallback, so either web view can take it. */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {

    @Override
    void onReceiveValue(T value);
}
