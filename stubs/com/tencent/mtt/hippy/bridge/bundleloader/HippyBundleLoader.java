// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.bridge.bundleloader;

import java.io.IOException;

/** Where a page bundle's script comes from. */
public interface HippyBundleLoader {
    String getPath();

    /** The script text; IOException when the bundle cannot be read. */
    String load() throws IOException;

    String getCodeCacheTag();
}
