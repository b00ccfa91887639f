// Stand-in for the web view SDK's pool report (com.tencent.webview.common.pool): written from this
// project's callers; not the vendor's code. How one web view instance was obtained.
package com.tencent.webview.common.pool;

public class WebViewInstanceReport {

    /** c: the instance came from the pool (e) or was made for the caller (f). */
    public static final int e = 1;
    public static final int f = 0;
    /** d: a pool was in use (g) or pooling was off (h). */
    public static final int g = 1;
    public static final int h = 0;

    public final String name;
    public int c;
    public int d;

    public WebViewInstanceReport(String name) {
        this.name = name;
    }
}
