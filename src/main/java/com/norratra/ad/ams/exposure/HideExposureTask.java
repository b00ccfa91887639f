/*
 * Runnable that marks an ExposureMonitor as not visible and stops tracking while its view is still
 * present.
 */
package com.norratra.ad.ams.exposure;

public class HideExposureTask implements Runnable {

    public final ExposureMonitor tracker;

    public HideExposureTask(ExposureMonitor tracker) {
        this.tracker = tracker;
    }

    /**
     * 标记不可见，并停止跟踪
     */
    @Override
    public void run() {
        ExposureMonitor.updateVisibility(tracker, false);
        // Visibility is updated unconditionally, but stopTracking is skipped once the view
        // reference is null or empty.
        if (tracker.viewRef != null && tracker.viewRef.get() != null) {
            tracker.stopTracking();
        }
    }
}
