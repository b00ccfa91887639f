/*
 * Tests CalendarProxy's addCalendarPush against a content provider registered under the calendar
 * authority. That provider answers every query with one calendar of id 3 and records every insert.
 * Each request sets a title, a description, a start time and an advance time of 10, and its
 * callback collects the answer's code. One test grants the calendar permissions and checks the
 * inserted event and reminder; the other checks the untitled and unpermitted paths. setUp clears
 * the static insert list before registering the provider, so rows never carry over between tests.
 */
package app.bridge4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.lordaren.lib_webbridge.api.playlet.calendar.AddCalendarPushReq;
import com.lordaren.lib_webbridge.api.playlet.calendar.AddCalendarPushRsp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.core.AppContextHolder2;
import app.webbridge2.BridgeRequest;
import app.webbridge2.ResultCallback;

@RunWith(RobolectricTestRunner.class)
public class CalendarProxyTest {

    /** The system calendar: one calendar (id 3); every insert is kept. */
    public static class Calendars extends ContentProvider {
        /**
         * Static, so the test can read what the framework-created provider instance stored. It
         * lives across tests until setUp clears it.
         */
        static final List<ContentValues> inserted = new ArrayList<>();
        public boolean onCreate() { return true; }
        /**
         * Projection and selection are ignored: whatever is asked, one row with _ID 3 comes back.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            c.addRow(new Object[]{3L});
            return c;
        }
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // The running insert count becomes the new row's id, so the event gets id 1 and the
            // reminder gets id 2.
            return ContentUris.withAppendedId(uri, inserted.size());
        }
        public String getType(Uri uri) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final List<Long> codes = new ArrayList<>();

    private BridgeRequest<AddCalendarPushReq, AddCalendarPushRsp> request(String title) {
        AddCalendarPushReq req = new AddCalendarPushReq();
        req.title = title;
        req.desc = "new episode";
        // A fixed start time in milliseconds, so the event's start and end can be compared.
        req.startTime = 1_800_000_000_000L;
        // An advance time of 10 shows up as a reminder of 10 minutes in the second insert.
        req.advanceTime = 10L;
        return new BridgeRequest<>(null, "addCalendarPush", req, new ResultCallback<AddCalendarPushRsp>() {
            public void callback(AddCalendarPushRsp result) { codes.add(result.code); }
            public void callbackErr(int retCode, String error) { }
        });
    }

    @Before
    public void setUp() {
        AppContextHolder2.init(RuntimeEnvironment.getApplication());
        Calendars.inserted.clear();
        // Registering after clearing gives each test a fresh provider over an empty list.
        Robolectric.setupContentProvider(Calendars.class, CalendarContract.AUTHORITY);
    }

    /** With the calendar permission, the page's reminder goes into the calendar and the page gets 0. */
    @Test
    public void addsEventWithReminderAndAnswersZero() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);

        // true means the proxy accepted the call; the answer arrives separately through the
        // callback.
        assertTrue(new CalendarProxy().doActionAddCalendarPush(request("Episode 2")));

        assertEquals(List.of(0L), codes);
        ContentValues event = Calendars.inserted.get(0);
        assertEquals("Episode 2", event.getAsString(CalendarContract.Events.TITLE));
        // The event is filed under the only calendar that the provider's query offered.
        assertEquals(3L, (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        // No end given: it ends where it starts.
        assertEquals(event.getAsLong(CalendarContract.Events.DTSTART), event.getAsLong(CalendarContract.Events.DTEND));
        // Index 1 is the reminder row, inserted after the event at index 0.
        assertEquals(10, (int) Calendars.inserted.get(1).getAsInteger(CalendarContract.Reminders.MINUTES));
    }

    /** No title: answered 1 at once; no permission: nothing is answered until it is granted. */
    @Test
    public void failsWithoutTitleAndWaitsWithoutPermission() {
        CalendarProxy proxy = new CalendarProxy();
        // A null title is answered at once with code 1, and nothing is inserted.
        proxy.doActionAddCalendarPush(request(null));
        assertEquals(List.of(1L), codes);

        // No permission was granted in this test, so the call neither answers nor inserts, and
        // codes still holds only the earlier 1.
        proxy.doActionAddCalendarPush(request("Episode 2"));
        assertEquals(1, codes.size());
        assertTrue(Calendars.inserted.isEmpty());
    }
}
