package com.norratra.ad.ams.exposure;

import android.graphics.Rect;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Tracks one ad view's exposure for Show/Hide/DismissExposureTask: while the view is visible and
 * not dismissed, a check posted on the view tells the listener once that the view was on screen
 * for the exposure time.
 */
public class ExposureMonitor {

    public WeakReference<View> viewRef;
    public Runnable pendingTask;
    private final long exposeTimeMs;
    private final Runnable onExposed;
    private volatile boolean visible;
    private volatile boolean dismissed;
    private boolean exposed;

    public ExposureMonitor(long exposeTimeMs, Runnable onExposed) {
        this.exposeTimeMs = exposeTimeMs;
        this.onExposed = onExposed;
    }

    static void updateVisibility(ExposureMonitor monitor, boolean visible) {
        monitor.visible = visible;
    }

    static void markDismissed(ExposureMonitor monitor, boolean dismissed) {
        monitor.dismissed = dismissed;
    }

    public void trackView(WeakReference<View> ref) {
        stopTracking();
        viewRef = ref;
        View view = ref == null ? null : ref.get();
        if (view == null || exposed || dismissed) {
            return;
        }
        pendingTask = () -> {
            View v = viewRef == null ? null : viewRef.get();
            if (v != null && visible && !dismissed && !exposed && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
                exposed = true;
                onExposed.run();
            }
        };
        view.postDelayed(pendingTask, exposeTimeMs);
    }

    public void stopTracking() {
        View view = viewRef == null ? null : viewRef.get();
        if (view != null && pendingTask != null) {
            view.removeCallbacks(pendingTask);
        }
    }
}
