/*
 * Sends the FORE_RECEIVED_ACTION broadcast with a "type" extra and checks its effects. The
 * foreground and background types flip AppInfo.isForeground and reach observers attached under
 * OBSERVER_APP, while another type adds no event. The observer is detached in finally, so the
 * shared ObserverManager keeps no test observer afterwards.
 */
package cn.zenrevik.mod.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import cn.zenrevik.base.utils.AppInfo;
import cn.zenrevik.core.observers.adapter.AppObserver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppProcessBroadcastTest {

    @Test
    public void foregroundBroadcastsFromTheManifestReachAppObservers() {
        final List<String> events = new ArrayList<>();
        AppObserver observer = new AppObserver() {
            @Override
            public void IAppObserver_OnForground() {
                events.add("fore");
            }

            @Override
            public void IAppObserver_OnBackground() {
                events.add("back");
            }
        };
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_APP, observer);
        try {
            send(AppProcessBroadcast.FOREGROUND_TYPE);
            assertTrue(AppInfo.isForeground);
            // The event list ends as exactly "fore" then "back", so type 0 matched neither
            // constant and produced no call.
            send(0);
            send(AppProcessBroadcast.BACKGROUND_TYPE);
            assertFalse(AppInfo.isForeground);
            assertEquals(List.of("fore", "back"), events);
        } finally {
            ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_APP, observer);
        }
    }

    private static void send(int type) {
        RuntimeEnvironment.getApplication().sendBroadcast(
            new Intent(AppProcessBroadcast.FORE_RECEIVED_ACTION).putExtra("type", type));
        // Broadcast delivery is posted to the main looper, so idling it runs the receiver before
        // the asserts check its effects.
        ShadowLooper.idleMainLooper();
    }
}
