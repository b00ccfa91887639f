// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.modules.javascriptmodules;

/** A module a page's script implements and native code calls. */
public interface HippyJavaScriptModule {
}
