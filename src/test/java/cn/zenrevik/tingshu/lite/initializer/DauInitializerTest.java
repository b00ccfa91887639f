/*
 * Listens on the local broadcast bus for the logout action and sends the account-switch action
 * while nobody is signed in. The switch handler is registered by the application's startup, so the
 * test depends on that having run. After the main looper idles, exactly one logout broadcast must
 * have arrived.
 */
package cn.zenrevik.tingshu.lite.initializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.tingshu.sv.component.service.account.AccountService;

/**
 * The DAU task (run by MainApplication's start) on an account switch: a switch that leaves nobody
 * signed in is a logout.
 */
@RunWith(RobolectricTestRunner.class)
public class DauInitializerTest {

    @Test
    public void aSwitchToNobodySignedInBroadcastsTheLogout() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> logouts = new ArrayList<>();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // Collects each logout intent so the count can be checked.
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logouts.add(intent);
            }
        }, new IntentFilter("action_logout_success_with_uid"));
        // The test's premise: a switch counts as a logout only when no account is signed in.
        assertFalse(AccountService.Companion.getInstance().isLoggedIn());

        broadcasts.sendBroadcast(new Intent("action_switch_success"));
        // LocalBroadcastManager delivers through a main-thread handler, so receivers run only
        // after the looper idles.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one, so a handler that broadcast twice would fail as well.
        assertEquals(1, logouts.size());
    }
}
