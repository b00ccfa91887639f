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
        StartupTrackerHolder tracker = StartupTrackerHolder.current();
        assertSame(StartupMonitor.INSTANCE, tracker);

        assertTrue(StartupMonitor.INSTANCE.recordStep(StartupPath.AppCreate, 5L));
        // Behind and equal steps are dropped; the first time stays.
        assertFalse(StartupMonitor.INSTANCE.recordStep(StartupPath.AppAttach, 1L));
        assertFalse(StartupMonitor.INSTANCE.recordStep(StartupPath.AppCreate, 7L));
        assertEquals(Long.valueOf(5L), StartupMonitor.stepTimes.get(StartupPath.AppCreate));

        tracker.onMainActivityCreate();
        assertEquals(StartupPath.MainActivityCreate.getOrder(), StartupMonitor.currentStep);
    }
}
