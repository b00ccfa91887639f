// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt, "TBS"): written from this project's
// callers; not the vendor's code. There is no X5 core here; the platform WebView does the work.
package com.tencent.smtt.export.external.extension.proxy;

/** Callbacks only an X5 core makes; the defaults let the core go on as usual. */
public class ProxyWebViewClientExtension {

    /** A long press on the page; true means the client showed its own menu. */
    public boolean onShowLongClickPopupMenu() {
        return false;
    }
}
