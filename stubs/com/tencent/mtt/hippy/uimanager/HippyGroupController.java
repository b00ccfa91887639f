// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.uimanager;

import android.view.ViewGroup;

/** A controller whose views hold child views. */
public abstract class HippyGroupController<T extends ViewGroup> extends HippyViewController<T> {
}
