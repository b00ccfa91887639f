package date;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateUtil {
    private DateUtil() {
    }

    /** A new formatter for pattern (each caller gets its own, so none is shared across threads). */
    public static SimpleDateFormat getFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }
}
