// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.adapter.monitor;

/** One timed step of engine or page loading. */
public class HippyEngineMonitorEvent {
    public String eventName;
    public long startTime;
    public long endTime;

    public HippyEngineMonitorEvent(String eventName, long startTime, long endTime) {
        this.eventName = eventName;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
