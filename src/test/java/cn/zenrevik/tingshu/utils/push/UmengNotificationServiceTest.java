/*
 * Hands a push message to the notification service through the "body" extra of its start Intent.
 * Checks that exactly one notification is posted, with its title taken from body.title. Its
 * content intent must open EntryActivity carrying the extra's type and info plus the push-handler
 * flag set to true.
 */
package cn.zenrevik.tingshu.utils.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.zenrevik.player.activities.EntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UmengNotificationServiceTest {

    @Test
    public void aDeliveredPushIsShownAndItsClickOpensTheEntryScreen() {
        Intent delivery = new Intent().putExtra("body",
                "{\"body\":{\"title\":\"New chapter\",\"text\":\"Book 7 has a new chapter\"},"
                        + "\"extra\":{\"type\":\"album\",\"info\":\"7\"}}");
        // create, then startCommand with flags 0 and start id 1, which delivers the Intent to the
        // service's start-command handling.
        Robolectric.buildService(UmengNotificationService.class, delivery).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A count of 1 means the message posted exactly one notification.
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New chapter", shadowOf(shown).getContentTitle().toString());
        // getSavedIntent returns the Intent wrapped inside the notification's PendingIntent.
        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(EntryActivity.class.getName(), click.getComponent().getClassName());
        assertEquals("album", click.getStringExtra("type"));
        assertEquals("7", click.getStringExtra("info"));
        // The default of false makes the check fail if the flag is missing.
        assertTrue(click.getBooleanExtra("cn.zenrevik.tingshu.lite.PushHandler", false));
    }
}
