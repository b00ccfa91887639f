// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.modules;

import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule;

/** Hands out the script modules of an engine's pages. */
public interface HippyModuleManager {
    <T extends HippyJavaScriptModule> T getJavaScriptModule(Class<T> moduleClass);
}
