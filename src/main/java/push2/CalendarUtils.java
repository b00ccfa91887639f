package push2;

import java.util.Calendar;

public class CalendarUtils {
    /**
     * Walks back by the hour, minute, second and millisecond fields, e.g. 14:30:15.000 subtracts 52,215,000 ms.
     */
    public static final long getDayStartMillis(Calendar calendar) {
        long millis = calendar.getTimeInMillis();
        millis -= (calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000);
        millis -= (calendar.get(Calendar.MINUTE) * 60 * 1000);
        millis -= (calendar.get(Calendar.SECOND) * 1000);
        millis -= calendar.get(Calendar.MILLISECOND);
        return millis;
    }
}
