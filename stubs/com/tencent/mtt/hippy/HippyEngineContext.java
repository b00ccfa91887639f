// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy;

import com.tencent.mtt.hippy.bridge.HippyBridgeManager;
import com.tencent.mtt.hippy.modules.HippyModuleManager;

/** What a native module sees of the engine that made it. */
public interface HippyEngineContext {
    int getEngineId();

    /** The component (page module) name of the page loaded last, or null. */
    String getComponentName();

    HippyGlobalConfigs getGlobalConfigs();

    HippyBridgeManager getBridgeManager();

    HippyModuleManager getModuleManager();

    /** The root view of the loaded page with this id, or null. */
    HippyRootView getInstance(int id);
}
