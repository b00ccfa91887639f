package lib.core.base.log;

import java.nio.charset.StandardCharsets;

import app.core.base.log.Logger;

/** Puts a failed exchange's answer in the error log under its tag. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(byte[] data, String tag) {
        Logger.error(tag, data == null ? "no answer" : new String(data, StandardCharsets.UTF_8));
    }

    /** Logs a statistics event (a {@code LogType.StatsKeys} name) with its value. */
    public static void logEvent(String key, String value) {
        Logger.info("ErrorReporter", key + (value == null ? "" : " " + value));
    }
}
