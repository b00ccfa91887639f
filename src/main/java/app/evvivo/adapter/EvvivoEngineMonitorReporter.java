/*
 * Turns the engine's load-monitoring callbacks into timing reports for one bundle. The engine-load
 * and module-load callbacks each reduce their event list to a map from event name to elapsed time.
 * They pass that map, with the bundle info given at construction, to the matching EvvivoReporter
 * call. Every other monitor hook does nothing, and the boolean hooks return fixed answers.
 */
package app.evvivo.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.mtt.hippy.bridge.CallNativeParams;

import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo;
import com.tencent.mtt.hippy.HippyRootView;
import com.tencent.mtt.hippy.adapter.monitor.HippyEngineMonitorAdapter;
import com.tencent.mtt.hippy.adapter.monitor.HippyEngineMonitorEvent;
import com.lordaren.modular.component.evvivo.EvvivoReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EvvivoEngineMonitorReporter implements HippyEngineMonitorAdapter {

    /**
     * Bundle the reports are attributed to. It is public and mutable, so whatever it holds when a
     * callback runs is what gets reported.
     */
    public ZenroDorBundleInfo bundleInfo;

    public EvvivoEngineMonitorReporter(ZenroDorBundleInfo bundleInfo) {
        this.bundleInfo = bundleInfo;
    }

    @Override
    public void reportEngineLoadResult(
            int code,
            int statusCode,
            List<HippyEngineMonitorEvent> monitorEvent,
            Throwable reason
    ) {
        // A null or empty event list sends no report at all.
        if (monitorEvent != null && !monitorEvent.isEmpty()) {
            // Iterates over a copy made on entry rather than over the caller's list.
            CopyOnWriteArrayList<HippyEngineMonitorEvent> olist = new CopyOnWriteArrayList<>(monitorEvent);
            Map<String, String> duration = new HashMap<>();
            for (HippyEngineMonitorEvent event : olist) {
                String name = event.eventName;
                // Elapsed time is end minus start, written as a decimal string; start 100 and end
                // 250 give "150". Events sharing a name overwrite each other, so only the last one
                // in the list survives.
                duration.put(name, (event.endTime - event.startTime) + "");
            }
            EvvivoReporter.Companion.evvivoMonitorEngineReport(bundleInfo,  duration);
        }
    }

    @Override
    public void reportEngineLoadStart() {
    }

    @Override
    public void reportModuleLoadComplete(HippyRootView evvivoRootView, int loadResult, List<HippyEngineMonitorEvent> monitorEvent) {
        // Same reduction as for the engine load, but the map goes to the load report, and neither
        // loadResult nor the root view is used.
        if (monitorEvent != null && !monitorEvent.isEmpty()) {
            CopyOnWriteArrayList<HippyEngineMonitorEvent> olist = new CopyOnWriteArrayList<>(monitorEvent);
            Map<String, String> duration = new HashMap<>();
            for (HippyEngineMonitorEvent event : olist) {
                String name = event.eventName;
                duration.put(name, (event.endTime - event.startTime) + "");
            }
            EvvivoReporter.Companion.evvivoMonitorLoadReport(bundleInfo,  duration);
        }
    }

    @Override
    public boolean onInterceptCallNative(@NonNull String moduleName, @NonNull CallNativeParams ele) {
        // Answers false for every module and parameter set.
        return false;
    }

    @Override
    public boolean onInterceptPromiseCallback(@NonNull String moduleName, @NonNull String funcName, @NonNull String callBackId, @NonNull String result, @Nullable Object ele) {
        // Likewise answers false whatever the module, function, callback id or result.
        return false;
    }

    @Override
    public void reportDoCallNatives(String moduleName, String funcName) {
    }

    @Override
    public void onCallNativeFinished(@NonNull String moduleName, @NonNull CallNativeParams ele) {
    }
    @Override
    public void reportGestureEventCallStack(String action, String callStack) {
    }
    @Override
    public boolean needReportBridgeANR() {
        // Returns true on every call.
        return true;
    }
    @Override
    public void reportBridgeANR(String errorMessage) {
    }

    @Override
    public void reportClickEvent(Object o, boolean b) {

    }
}
