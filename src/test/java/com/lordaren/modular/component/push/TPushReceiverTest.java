/*
 * Checks that the manifest routes the push library's payload broadcast to exactly one receiver,
 * the app's TPushReceiver. It also checks that the receiver's onReceive returns without throwing
 * for each of the other event actions and for a payload carrying a PayloadMessage.
 */
package com.lordaren.modular.component.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.lordaren.push.push.bean.PayloadMessage;
import com.lordaren.push.push.component.receiver.TMEPushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TPushReceiverTest {

    @Test
    public void pushBroadcastsReachTheAppsPushReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        Intent payload = new Intent(TMEPushReceiver.ACTION_PAYLOAD)
                .putExtra(TMEPushReceiver.EXTRA_DATA, new PayloadMessage("1", "hello"));
        // Asks the shadow application which registered receivers match the intent, so this
        // exercises the manifest's intent filter and not just the class.
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(payload);
        assertEquals(1, receivers.size());
        assertTrue(receivers.get(0) instanceof TPushReceiver);
        // Every event kind is handled, whatever its data.
        for (String action : new String[]{TMEPushReceiver.ACTION_REGISTERED, TMEPushReceiver.ACTION_NOTIFICATION_CLICKED,
                TMEPushReceiver.ACTION_COMMAND_RESULT}) {
            // Each of these intents carries a String where the payload carries a PayloadMessage;
            // the test passes only if no exception escapes onReceive.
            receivers.get(0).onReceive(app, new Intent(action).putExtra(TMEPushReceiver.EXTRA_DATA, "token"));
        }
        // The payload is delivered directly and last, to the same receiver instance that took the
        // three other actions.
        receivers.get(0).onReceive(app, payload);
    }
}
