/*
 * Checks the startup monitor, which records each startup path's time only while the paths arrive
 * in rising order. currentStep holds the order of the last step accepted, and stepTimes maps each
 * accepted path to its time. Both are static, so each test resets them first. The tracker from
 * StartupTrackerHolder is the monitor itself, and its hooks record their own steps.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.zenrevik.tingshu.sv.component.service.startup.StartupPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupMonitorTest {

    @Test
    public void stepsAreKeptOnlyInStartOrder() {
        StartupMonitor.currentStep = 0;
        StartupMonitor.stepTimes.clear();
        StartupTrackerHolder tracker = StartupTrackerHolder.getTracker();
        // The holder returns the monitor object, so calls on the tracker change the same static
        // state.
        assertSame(StartupMonitor.INSTANCE, tracker);

        // From 0, AppCreate is ahead, so it is recorded with time 5 and true is returned.
        assertTrue(StartupMonitor.INSTANCE.recordStep(StartupPath.AppCreate, 5L));
        // Behind and equal steps are dropped; the first time stays.
        assertFalse(StartupMonitor.INSTANCE.recordStep(StartupPath.AppAttach, 1L));
        assertFalse(StartupMonitor.INSTANCE.recordStep(StartupPath.AppCreate, 7L));
        // Rejected calls leave the first time, 5, in place.
        assertEquals(Long.valueOf(5L), StartupMonitor.stepTimes.get(StartupPath.AppCreate));

        tracker.onMainActivityCreate();
        // The hook moves currentStep to the order of MainActivityCreate.
        assertEquals(StartupPath.MainActivityCreate.getOrder(), StartupMonitor.currentStep);
    }

    @Test
    public void theSplashAdStepsFallBetweenSplashCreateAndTheRootsFirstVisibleFrame() {
        StartupMonitor.currentStep = 0;
        StartupMonitor.stepTimes.clear();
        StartupTrackerHolder tracker = StartupTrackerHolder.getTracker();
        tracker.markRootBase();
        tracker.onAppAttach();
        tracker.onAppCreate();
        tracker.onMainActivityCreate();
        tracker.onMainActivityInit();
        tracker.onSplashCreate();
        tracker.markAdBase();
        tracker.recordAdFlow();
        // The root page's first visible frame ends the splash's exposure; then the root is drawn.
        tracker.onSplashExposure();
        tracker.reportRootViewDraw(android.os.SystemClock.elapsedRealtime());

        // After running every hook in order, each path except SubStepLogin has a recorded time.
        java.util.Set<StartupPath> expected = new java.util.HashSet<>(java.util.Arrays.asList(StartupPath.values()));
        expected.remove(StartupPath.SubStepLogin);
        assertEquals(expected, StartupMonitor.stepTimes.keySet());
    }
}
