package cn.zenrevik.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A point in time (now, or a given "yyyy-MM-dd" day) and the app's date and time formats. */
public class DateChecker {
    private static final String DAY = "yyyy-MM-dd";
    private final long time;

    public DateChecker() {
        time = System.currentTimeMillis();
    }

    /** The start of the given "yyyy-MM-dd" day; an unreadable day is taken as now. */
    public DateChecker(String day) {
        long t;
        try {
            t = new SimpleDateFormat(DAY, Locale.US).parse(day).getTime();
        } catch (ParseException e) {
            t = System.currentTimeMillis();
        }
        time = t;
    }

    public long getTime() {
        return time;
    }

    public boolean after(DateChecker other) {
        return time > other.time;
    }

    /** This day as "yyyy-MM-dd". */
    public String getDateString() {
        return formatTime(DAY, time);
    }

    /** The time of day of {@code millis} as "HH:mm". */
    public String format(long millis) {
        return formatTime("HH:mm", millis);
    }

    public static String formatTime(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
