/*
 * Tests the action reports of TMEMatrix: a report listener set on PushContext collects each
 * ActionReportReqBean, TMEMatrix is initialized with a Config, and screen-on and user-present
 * broadcasts are sent through the application. reset clears the listener and
 * TMEMatrix.isInitialized after each test, because both are static and would otherwise carry into
 * the next test. The tests check the action type and user fields of each report, and how a second
 * init changes them.
 */
package com.lordaren.push.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.lordaren.push.matrix.core.bean.ActionReportReqBean;
import com.lordaren.push.runtime.PushContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TMEMatrixTest {

    private final List<ActionReportReqBean> reports = new ArrayList<>();

    @After
    public void reset() {
        PushContext.setReportListener(null);
        TMEMatrix.isInitialized = false;
    }

    @Test
    public void screenOnAndUserPresentAreReportedWithTheConfiguredUser() {
        Application app = RuntimeEnvironment.getApplication();
        PushContext.setReportListener(reports::add);
        TMEMatrix.preInit(app);
        TMEMatrix.init(app, new TMEMatrix.Config().setUid("10001").setQImei36("q36").setDeviceId("dev"), null);
        assertEquals("dev", TMEMatrix.getDeviceId());

        // The broadcasts reach the registered receivers only when the main looper is idled below.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();

        assertEquals(2, reports.size());
        // Screen on is expected as action type 1 and user present as type 2, in the order sent.
        assertEquals(1, reports.get(0).getActionType());
        assertEquals(2, reports.get(1).getActionType());
        // The uid, QIMEI36 and device id in the report come from the Config given to init.
        assertEquals("10001", reports.get(0).getUid());
        assertEquals("q36", reports.get(0).getQimei36());
        assertEquals("dev", reports.get(0).getDeviceId());
    }

    @Test
    public void aSecondInitOnlyTakesTheNewConfig() {
        Application app = RuntimeEnvironment.getApplication();
        PushContext.setReportListener(reports::add);
        // preInit is not called here; init alone is expected to start reporting.
        TMEMatrix.init(app, new TMEMatrix.Config().setUid("1"), null);
        TMEMatrix.init(app, new TMEMatrix.Config().setUid("2"), null);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();

        assertTrue(TMEMatrix.isInitialized);
        // Two inits and one broadcast give a single report with uid 2, so the second init replaces
        // the config without doubling the report.
        assertEquals(1, reports.size());
        assertEquals("2", reports.get(0).getUid());
    }
}
