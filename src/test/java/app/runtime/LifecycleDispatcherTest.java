/*
 * Checks how the dispatcher follows activity lifecycle calls. It counts started activities and
 * tells application callbacks foreground or background as that count moves, so the app is active
 * while any activity is started. A callback added while the app is in the foreground is told at
 * once. With tracking on, the most recently resumed activity is the current one until it is
 * destroyed. Each test builds its own dispatcher and calls its dispatch methods directly.
 */
package app.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.core.AppContextHolder2;
import listener.AppLifecycleListener;

@RunWith(RobolectricTestRunner.class)
public class LifecycleDispatcherTest {

    /**
     * Events from the listener, in the order they arrive, are kept here for the asserts.
     */
    private final List<String> events = new ArrayList<>();
    private final AppLifecycleListener listener = new AppLifecycleListener() {
        @Override
        public void onApplicationEnterForeground(Application app) {
            events.add("foreground");
        }

        @Override
        public void onApplicationEnterBackground(Application app) {
            events.add("background");
        }
    };

    @Before
    public void setUp() {
        // The app context is set before each test, ahead of any dispatcher being built.
        AppContextHolder2.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void appGoesToBackgroundOnlyWhenItsLastActivityStops() {
        LifecycleDispatcher dispatcher = new LifecycleDispatcher();
        dispatcher.addApplicationCallback(listener);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Activity b = Robolectric.buildActivity(Activity.class).setup().get();
        // Adding the listener and setting up two activities may already have logged events, so the
        // log is cleared before the calls under test.
        events.clear();

        dispatcher.dispatchActivityStarted(a);
        dispatcher.dispatchActivityStarted(b);
        dispatcher.dispatchActivityStopped(a);
        assertTrue(dispatcher.isActive());
        dispatcher.dispatchActivityStopped(b);
        assertFalse(dispatcher.isActive());
        dispatcher.dispatchActivityStarted(a);

        // Starting a takes the count from 0 to 1, which is foreground, and starting b adds
        // nothing. Stopping a leaves 1. Stopping b reaches 0, which is background, and starting a
        // again is foreground.
        assertEquals(List.of("foreground", "background", "foreground"), events);
    }

    @Test
    public void listenerAddedInForegroundIsToldAtOnce() {
        LifecycleDispatcher dispatcher = new LifecycleDispatcher();
        dispatcher.addApplicationCallback(listener);
        // A new dispatcher reports foreground to a callback as soon as it is added, before any
        // activity is started through it.
        assertEquals(List.of("foreground"), events);
    }

    @Test
    public void trackingFollowsResumedActivityAndDropsItWhenDestroyed() {
        LifecycleDispatcher dispatcher = new LifecycleDispatcher();
        // Tracking must be on before resumes and destroys change the current activity.
        dispatcher.registerActivityTracking();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();

        dispatcher.dispatchActivityResumed(activity);
        assertSame(activity, dispatcher.getCurrentActivity());
        dispatcher.dispatchActivityDestroyed(activity);
        // Destroying the tracked activity clears the current one, so null is returned.
        assertNull(dispatcher.getCurrentActivity());
    }
}
