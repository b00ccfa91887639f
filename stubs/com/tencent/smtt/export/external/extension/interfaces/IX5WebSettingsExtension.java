// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt, "TBS"): written from this project's
// callers; not the vendor's code. There is no X5 core here; the platform WebView does the work.
package com.tencent.smtt.export.external.extension.interfaces;

/** Settings only an X5 core has; with no X5 core, WebView.getSettingsExtension() gives null. */
public interface IX5WebSettingsExtension {

    void setUseQProxy(boolean useQProxy);
}
