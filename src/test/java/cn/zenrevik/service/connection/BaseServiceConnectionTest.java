/*
 * Binds a service connection against a shadowed service and checks when its queued listeners run.
 * connect() both starts the bind and queues a listener. The bind completes when the main looper
 * idles, but listeners wait for onConnectCallback, which runs them newest first; a listener added
 * after that runs at once.
 */
package cn.zenrevik.service.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.robolectric.RuntimeEnvironment;

import cn.zenrevik.player.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseServiceConnectionTest {

    /**
     * Its own onBind returns null; the test gets a binder only because the shadow hands back the
     * Binder registered for this component.
     */
    public static class PlayerService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    static class Connection extends BaseServiceConnection {
        int connected;

        @Override
        protected Class<?> getServiceClass() {
            return PlayerService.class;
        }

        @Override
        protected void onConnected(IBinder service) {
            connected++;
        }
    }

    @Test
    public void listenersWaitForTheBindAndTheCallbackThenRunNewestFirst() {
        Application app = RuntimeEnvironment.getApplication();
        // The component must match the one connect() binds to, or the shadow would deliver no
        // binder.
        ComponentName name = new ComponentName(App.getInstance().getApplicationContext(), PlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name, new Binder());
        Connection connection = new Connection();
        List<String> calls = new ArrayList<>();

        connection.connect(() -> calls.add("first"));
        connection.connect(() -> calls.add("second"));
        ShadowLooper.idleMainLooper();
        assertTrue(connection.isConnected());
        // Two connect calls give one bind, so onConnected runs once.
        assertEquals(1, connection.connected);
        assertTrue(calls.isEmpty());

        connection.onConnectCallback();
        assertEquals(List.of("second", "first"), calls);

        // Once connected and called back, a new listener runs straight away and becomes the third
        // entry.
        connection.connect(() -> calls.add("bound"));
        assertEquals("bound", calls.get(2));

        // A disconnect clears the connected state.
        connection.onServiceDisconnected(name);
        assertFalse(connection.isConnected());
    }
}
