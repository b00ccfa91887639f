/*
 * Runnable that marks an ExposureMonitor as visible and restarts tracking on its existing view
 * reference.
 */
package com.norratra.ad.ams.exposure;

/**
 * 标记可见，并对仍存在的view开始跟踪曝光
 */
public class ShowExposureTask implements Runnable {

    public final ExposureMonitor tracker;

    public ShowExposureTask(ExposureMonitor tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        ExposureMonitor.updateVisibility(tracker, true);
        // The reference itself is passed to trackView, so tracking resumes on the view the monitor
        // already holds.
        if (tracker.viewRef != null && tracker.viewRef.get() != null) {
            tracker.trackView(tracker.viewRef);
        }
    }
}
