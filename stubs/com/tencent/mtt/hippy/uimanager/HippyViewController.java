// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.uimanager;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;

/** Makes and drives one kind of native view a page places. */
public abstract class HippyViewController<T extends View> {

    protected abstract View createViewImpl(Context context);

    protected View createViewImpl(Context context, HippyMap initProps) {
        return createViewImpl(context);
    }

    public void dispatchFunction(T view, String functionName, HippyArray params) {
    }

    public void dispatchFunction(T view, String functionName, HippyArray params, Promise promise) {
        dispatchFunction(view, functionName, params);
    }

    protected void onViewDestroy(T view) {
    }

    protected void onManageChildComplete(T view) {
    }

    public void onBatchComplete(T view) {
    }

    public void setDetachedFromWindowHandle(T view, boolean isDetachedFromWindow) {
    }
}
