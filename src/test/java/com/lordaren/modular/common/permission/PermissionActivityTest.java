/*
 * Runs PermissionHelper's request flow, with Robolectric's permission state standing in for the
 * user. A permission not yet granted starts PermissionActivity; once the grant is recorded and the
 * activity gets its result, it finishes, the caller's callback hears onGranted, and
 * PermissionHelper.instance is cleared. A permission already granted is answered at once with no
 * activity started, and a denied result reaches onDenied. The shared StringBuilder records the
 * callback answers in order, so one string shows both what was said and in which sequence.
 */
package com.lordaren.modular.common.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import app.core.AppContextHolder2;
import app.permission2.GlobalContext;
import app.popup.PermissionHelper;
import permissioncallbacks.PermissionCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /**
     * JUnit makes a new instance for each test, so answers starts empty in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final StringBuilder answers = new StringBuilder();
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onGranted() {
            answers.append("granted;");
        }

        @Override
        public void onDenied() {
            answers.append("denied;");
        }
    };

    @Before
    public void setUp() {
        AppContextHolder2.init(app);
        com.tencent.base.Global.q(app);
        GlobalContext.setContext(app); // as the start task common-permission does
    }

    @Test
    public void aMissingPermissionIsAskedOnThePermissionScreenAndTheGrantAnswersTheCaller() {
        // Robolectric grants no permission until grantPermissions is called, so CAMERA is missing
        // here and the request has to go through the permission screen.
        PermissionHelper.create(Manifest.permission.CAMERA).setRationale("to take photos").setCallback(callback).requestPermissions();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());

        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The grant is recorded before the result is delivered, so the application's permission
        // state and the result array agree.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(36, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertTrue(screen.isFinishing());
        assertEquals("granted;", answers.toString());
        assertNull(PermissionHelper.instance);
    }

    @Test
    public void grantedPermissionsAnswerAtOnceAndARefusalIsReportedAsDenied() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionHelper.create(Manifest.permission.CAMERA).setCallback(callback).requestPermissions();
        // Null means no activity was started: the already granted permission is answered without
        // the screen, synchronously.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("granted;", answers.toString());

        PermissionHelper.create(Manifest.permission.RECORD_AUDIO).setRationale("to sing").setCallback(callback).requestPermissions();
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        screen.onRequestPermissionsResult(36, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The earlier "granted;" stays and the refusal appends "denied;" after it, so both
        // requests answered exactly once.
        assertEquals("granted;denied;", answers.toString());
    }
}
