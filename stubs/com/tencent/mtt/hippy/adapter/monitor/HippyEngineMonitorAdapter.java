// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.adapter.monitor;

import com.tencent.mtt.hippy.HippyRootView;
import com.tencent.mtt.hippy.bridge.CallNativeParams;

import java.util.List;

/** Told of engine and page load results and of native calls. */
public interface HippyEngineMonitorAdapter {
    void reportEngineLoadStart();

    void reportEngineLoadResult(int code, int statusCode, List<HippyEngineMonitorEvent> events, Throwable reason);

    void reportModuleLoadComplete(HippyRootView rootView, int loadResult, List<HippyEngineMonitorEvent> events);

    boolean onInterceptCallNative(String moduleName, CallNativeParams params);

    boolean onInterceptPromiseCallback(String moduleName, String funcName, String callBackId, String result, Object params);

    void reportDoCallNatives(String moduleName, String funcName);

    void onCallNativeFinished(String moduleName, CallNativeParams params);

    void reportGestureEventCallStack(String action, String callStack);

    boolean needReportBridgeANR();

    void reportBridgeANR(String errorMessage);

    void reportClickEvent(Object target, boolean fromNative);
}
