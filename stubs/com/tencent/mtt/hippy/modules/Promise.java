// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.modules;

/** The answer to one call a page made to a native module: resolved once, or rejected. */
public interface Promise {

    void resolve(Object value);

    void reject(Object error);
}
