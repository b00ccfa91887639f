package logging;

/**
 * A log sink with the usual levels.
 */
public interface Logger {
    void d(String tag, String message);

    void e(String tag, String message);

    void e(String tag, Throwable throwable);

    void i(String tag, String message);

    void w(String tag, String message);
}
