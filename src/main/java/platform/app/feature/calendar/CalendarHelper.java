package platform.app.feature.calendar;

import android.content.Context;

import calendar.CalendarPushHelper;

/**
 * The weex pages' reminders in the system calendar, over the app's {@link CalendarPushHelper}
 * (the caller has asked for the calendar permission).
 */
public final class CalendarHelper {

    private CalendarHelper() {
    }

    /**
     * Adds an event with an alert advanceTime minutes ahead: 0 added, -1 not added (no title or
     * start, no calendar, the insert refused), -2 the calendar permission is missing.
     */
    public static int addEvent(Context context, String title, String desc, long startTime, long endTime, int advanceTime) {
        CalendarPushHelper.EventData data = title == null || title.isEmpty() || startTime <= 0 ? null
                : new CalendarPushHelper.EventData(title, desc == null ? "" : desc, startTime,
                Math.max(endTime, startTime), advanceTime);
        int result = CalendarPushHelper.addCalendarEvent(context, data, null);
        if (result == CalendarPushHelper.RESULT_ADDED) {
            return 0;
        }
        return result == CalendarPushHelper.RESULT_NO_PERMISSION ? -2 : -1;
    }
}
