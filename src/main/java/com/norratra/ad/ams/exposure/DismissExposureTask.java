/*
 * Runnable that marks an ExposureMonitor as dismissed and, if its view is still present, stops
 * tracking and drops the view and pending-task references.
 */
package com.norratra.ad.ams.exposure;

public class DismissExposureTask implements Runnable {

    public final ExposureMonitor tracker;

    public DismissExposureTask(ExposureMonitor tracker) {
        this.tracker = tracker;
    }

    /**
     * 标记移除，停止跟踪并释放引用
     */
    @Override
    public void run() {
        ExposureMonitor.markDismissed(tracker, true);
        // The dismissed flag is set either way, but cleanup runs only while the referenced view
        // still exists.
        if (tracker.viewRef != null && tracker.viewRef.get() != null) {
            tracker.stopTracking();
            tracker.viewRef = null;
            tracker.pendingTask = null;
        }
    }
}
