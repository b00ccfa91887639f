// Stand-in for the web view SDK's pool report (com.tencent.webview.common.pool): written from this
// project's callers; not the vendor's code. How one web view instance was obtained.
package com.tencent.webview.common.pool;

public class WebViewInstanceReport {

    /** mFromWay: the instance came from the pool (e) or was made for the caller (f). */
    public static final int e = 1;
    public static final int f = 0;
    /** mLevel: a pool was in use (g) or pooling was off (h). */
    public static final int g = 1;
    public static final int h = 0;

    /** The kind of web view (its pool's instance name). */
    public final String mInstanceType;
    public int mFromWay;
    public int mLevel;

    public WebViewInstanceReport(String instanceType) {
        this.mInstanceType = instanceType;
    }
}
