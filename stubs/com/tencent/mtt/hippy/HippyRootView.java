// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.mtt.hippy.adapter.monitor.HippyEngineMonitorEvent;

import java.util.List;

/** The view a loaded page draws into. This stand-in draws nothing: it holds the page's id. */
public class HippyRootView extends FrameLayout {
    private final HippyEngine.ModuleLoadParams loadParams;
    private final int instanceId;
    private OnLoadCompleteListener onLoadCompleteListener;

    public HippyRootView(HippyEngine.ModuleLoadParams loadParams, int instanceId) {
        super(loadParams.context);
        this.loadParams = loadParams;
        this.instanceId = instanceId;
        setId(instanceId);
    }

    public HippyEngine.ModuleLoadParams getLaunchParams() {
        return loadParams;
    }

    public void setOnLoadCompleteListener(OnLoadCompleteListener listener) {
        onLoadCompleteListener = listener;
    }

    void notifyLoadComplete(int loadTime, List<HippyEngineMonitorEvent> events) {
        if (onLoadCompleteListener != null) {
            onLoadCompleteListener.onLoadComplete(loadTime, events);
        }
    }

    public interface OnLoadCompleteListener {
        void onLoadComplete(int loadTime, List<HippyEngineMonitorEvent> events);
    }
}
