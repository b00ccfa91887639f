// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.bridge;

import com.tencent.mtt.hippy.HippyEngine;
import com.tencent.mtt.hippy.HippyRootView;
import com.tencent.mtt.hippy.bridge.bundleloader.HippyBundleLoader;

/** Runs bundles into an engine's pages. */
public interface HippyBridgeManager {
    /** Loads an extra bundle (a chunk) into the page `instanceId`; the listener hears the result. */
    void i(int instanceId, HippyBundleLoader loader, HippyEngine.ModuleListener listener, HippyRootView rootView);

    void connectDebugUrl(String debugUrl);
}
