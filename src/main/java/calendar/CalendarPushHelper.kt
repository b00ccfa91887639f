package calendar

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import app.popup.PermissionHelper
import com.tencent.component.utils.LogUtil
import com.lordaren.lib_webbridge.api.playlet.calendar.AddCalendarPushReq
import permissioncallbacks.PermissionCallback
import java.util.TimeZone

/**
 * Puts a page's reminder into the system calendar: an event on the device's first calendar, with
 * an alert the given minutes ahead. The result flags: 0 added, 1 failed (no event data, no
 * calendar or the insert refused), 2 waiting for the calendar permission (asked with the caller's
 * callback, which calls again once granted), 3 the permission is missing and nobody waits for it.
 */
object CalendarPushHelper {

    const val RESULT_ADDED = 0
    const val RESULT_FAILED = 1
    const val RESULT_WAIT_PERMISSION = 2
    const val RESULT_NO_PERMISSION = 3

    private const val TAG = "CalendarPushHelper"

    class EventData(
        val title: String,
        val description: String,
        val startTime: Long,
        val endTime: Long,
        val advanceMinutes: Int
    )

    /** The page's event, or null without a title or a start time (ms since the epoch). */
    @JvmStatic
    fun getCalendarEventPushDataFromAddCalendarPushReq(req: AddCalendarPushReq?): EventData? {
        val title = req?.title
        val start = req?.startTime ?: 0L
        if (title.isNullOrEmpty() || start <= 0L) {
            return null
        }
        // A missing or earlier end makes the event end where it starts.
        val end = maxOf(req.endTime ?: start, start)
        return EventData(title, req.desc ?: "", start, end, req.advanceTime?.toInt() ?: 0)
    }

    @JvmStatic
    fun addCalendarEvent(context: Context, data: EventData?, callback: PermissionCallback?): Int {
        if (data == null) {
            return RESULT_FAILED
        }
        if (!PermissionHelper.isPermissionGranted(Manifest.permission.WRITE_CALENDAR) ||
            !PermissionHelper.isPermissionGranted(Manifest.permission.READ_CALENDAR)
        ) {
            if (callback == null) {
                return RESULT_NO_PERMISSION
            }
            PermissionHelper.create(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
                .setCallback(callback)
                .requestPermissionsAsync()
            return RESULT_WAIT_PERMISSION
        }
        return try {
            if (insertEvent(context, data)) RESULT_ADDED else RESULT_FAILED
        } catch (e: Exception) {
            LogUtil.error(TAG, "addCalendarEvent: $e")
            RESULT_FAILED
        }
    }

    private fun insertEvent(context: Context, data: EventData): Boolean {
        val resolver = context.contentResolver
        val calendarId = resolver.query(
            CalendarContract.Calendars.CONTENT_URI,
            arrayOf(CalendarContract.Calendars._ID), null, null, null
        )?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return false
        val event = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, data.title)
            put(CalendarContract.Events.DESCRIPTION, data.description)
            put(CalendarContract.Events.DTSTART, data.startTime)
            put(CalendarContract.Events.DTEND, data.endTime)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            put(CalendarContract.Events.HAS_ALARM, 1)
        }
        val eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event) ?: return false
        val reminder = ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, eventUri.lastPathSegment?.toLong())
            put(CalendarContract.Reminders.MINUTES, data.advanceMinutes)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }
        return resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null
    }
}
