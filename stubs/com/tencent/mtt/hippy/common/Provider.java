// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.common;

/** Builds a module instance when the engine first needs it. */
public interface Provider<T> {
    T get();
}
