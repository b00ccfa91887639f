// Stand-in for the outside UI report SDK (com.tencent.qqlive.module.videoreport): written from
// this project's callers; not the vendor's code.
package com.tencent.qqlive.module.videoreport.inject.webview.dtwebview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import java.util.Map;

/**
 * An X5 (com.tencent.smtt.sdk) WebView base that would report page exposure; this stand-in adds
 * nothing to it. It needs the X5 WebView class, with these five constructors, on the class path.
 */
public class DtX5WebView extends WebView {

    public DtX5WebView(Context context) {
        super(context);
    }

    public DtX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DtX5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DtX5WebView(Context context, AttributeSet attrs, int defStyleAttr,
            boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    public DtX5WebView(Context context, AttributeSet attrs, int defStyleAttr,
            Map<String, Object> javaScriptInterfaces, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, javaScriptInterfaces, privateBrowsing);
    }
}
