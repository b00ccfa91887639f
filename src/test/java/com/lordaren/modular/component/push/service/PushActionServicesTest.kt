/*
 * Posts a notification, then sends a service PendingIntent the way a tap on it would. The test
 * checks that the manifest resolves the started intent and runs that intent through the real
 * service's onCreate and onStartCommand. One test checks that ActionNotificationService starts the
 * primary activity and cancels its notification. The other checks that MagicPushService cancels
 * its notification and sends the original pending intent.
 */
package com.lordaren.modular.component.push.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push notification's action reaches its service through the notification's pending intent. */
@RunWith(RobolectricTestRunner::class)
class PushActionServicesTest {

    /**
     * JUnit builds a new instance for each test, so each test reads the application and
     * notification manager of its own run.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = app.getSystemService(NotificationManager::class.java)

    private fun post(id: Int) {
        // Posts a minimal notification under the given id, so that a later null lookup shows the
        // service cancelled it.
        notifications.notify(id, Notification.Builder(app, "push").setSmallIcon(android.R.drawable.ic_dialog_info).build())
    }

    /** The notification's tap sends its service intent; the manifest's service takes it. */
    private fun <T : Service> startFromNotification(service: Class<T>, extras: Intent): T {
        // send() only records the service start on the shadow application; the service itself runs
        // through Robolectric below.
        PendingIntent.getService(app, 0, Intent(app, service).putExtras(extras), PendingIntent.FLAG_IMMUTABLE).send()
        // nextStartedService removes the intent it returns, so it is read once and kept.
        val started = shadowOf(app).nextStartedService
        // Fails unless the manifest declares a service matching the started intent.
        assertNotNull(app.packageManager.resolveService(started, 0))
        // startCommand(0, 1) passes flags 0 and start id 1; get returns the running service
        // instance.
        return Robolectric.buildService(service, started).create().startCommand(0, 1).get()
    }

    @Test
    fun anOpenActionStartsItsPageAndClearsTheNotification() {
        post(7)
        // An explicit activity intent carried as the primary intent, which the service must start.
        val page = Intent(Intent.ACTION_VIEW).setClassName(app, "cn.zenrevik.tingshu.lite.MainActivity")
        startFromNotification(ActionNotificationService::class.java, Intent()
            .putExtra("KEY_EXTRAS_NOTIFICATION_ID", 7)
            .putExtra("KEY_EXTRAS_TYPE", -10002)
            .putExtra("KEY_EXTRAS_PRIMARY_INTENT", page))

        assertEquals("cn.zenrevik.tingshu.lite.MainActivity", shadowOf(app).nextStartedActivity.component?.className)
        // A null lookup means notification 7 was cancelled.
        assertNull(shadowOf(notifications).getNotification(7))
    }

    @Test
    fun aMagicPushClearsItsNotificationAndSendsTheOriginalIntent() {
        post(9)
        // The service must send this pending intent; the resulting broadcast is then found in
        // broadcastIntents.
        val original = PendingIntent.getBroadcast(app, 0, Intent("push.original").setPackage(app.packageName), PendingIntent.FLAG_IMMUTABLE)
        startFromNotification(MagicPushService::class.java, Intent()
            .putExtra("notification_id", 9)
            .putExtra("original_pending_intent", original))

        // A null lookup means notification 9 was cancelled.
        assertNull(shadowOf(notifications).getNotification(9))
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "push.original" })
    }
}
