// Stand-in for the outside UI report SDK (com.tencent.qqlive.module.videoreport): written from
// this project's callers; not the vendor's code.
package com.tencent.qqlive.module.videoreport.inject.webview.dtwebview;

import android.content.Context;
import android.webkit.WebView;

/** A WebView base that would report page exposure; this stand-in adds nothing to it. */
public class DtWebView extends WebView {

    public DtWebView(Context context) {
        super(context);
    }
}
