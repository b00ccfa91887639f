/*
 * Last-run times written through setLastRefreshTime come back after GWSRuntimeInfo.initialize()
 * reloads them, even when the in-memory copies have been zeroed first. A task built after the
 * reload reads that time into lastRefreshTime. With the time just now, its interval has not
 * elapsed. Timer34Task.shouldRun follows the static GwsConfig.enableReport flag.
 */
package com.igexin.push.extension.distribution.gws.task.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.igexin.push.extension.distribution.gws.config.GWSRuntimeInfo;
import com.igexin.push.extension.distribution.gws.config.GwsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntervalTasksTest {

    @Test
    public void lastRunTimesSurviveARestart() {
        GWSRuntimeInfo.context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        new RefreshTimeTask().setLastRefreshTime(now);
        // The two times differ by 5 ms, so a mix-up between the two stored values would fail the
        // check.
        new Timer34Task().setLastRefreshTime(now - 5);

        // With the statics at zero, the values checked below can only be the ones initialize()
        // loaded back.
        GWSRuntimeInfo.lastRefreshTime = 0;
        GWSRuntimeInfo.lastTimer34Time = 0;
        GWSRuntimeInfo.initialize();

        RefreshTimeTask refresh = new RefreshTimeTask();
        assertEquals(now, refresh.lastRefreshTime);
        assertFalse(refresh.isIntervalElapsed());
        assertEquals(now - 5, new Timer34Task().lastRefreshTime);
    }

    @Test
    public void timer34RunsOnlyWhileReportingIsOn() {
        GwsConfig.enableReport = false;
        assertFalse(new Timer34Task().shouldRun());
        GwsConfig.enableReport = true;
        assertTrue(new Timer34Task().shouldRun());
        // The flag is left false so the static does not carry true into other tests.
        GwsConfig.enableReport = false;
    }
}
